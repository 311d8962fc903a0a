/*
 * Holds the screen state for a paged list of installed-device records and turns selected records
 * into CSV files. Every change goes through the private MutableStateFlow via update, and the UI
 * reads it as a read-only StateFlow. Page loads, plain or by date range, run on the IO dispatcher,
 * replace the list and current page, and then refresh the total count; a newer load cancels the
 * one in flight. Selection is a list of record ids, and both export paths walk the loaded items,
 * keep the selected ones and build one CSV per record through prepareText, either into the shared
 * Downloads collection or into cache files handed to a share chooser.
 */
package pro.livecode.ext.bh24.compose.deviceM1.installationMap

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.enums.RudderPosition
import pro.livecode.ext.bh24.enums.SystemColors
import pro.livecode.ext.bh24.enums.TypeOfEnergy
import pro.livecode.ext.bh24.enums.TypeOfVehicle
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.InstallationMapViewState

class InstallationMapViewModel: ViewModel() {
    /**
     * Each setter below copies the current state, so fields it does not name keep their values.
     */
    private val _uiState = MutableStateFlow(InstallationMapViewState())
    val uiState: StateFlow<InstallationMapViewState> = _uiState.asStateFlow()

    init {
        // Construction starts the first, unfiltered page load, so the list fills without any call
        // from the screen.
        getDevicesData(1)
    }

    fun showCalendar() {
        _uiState.update { currentState ->
            currentState.copy(
                isViewCalendar = true
            )
        }
    }

    fun hideCalendar() {
        _uiState.update { currentState ->
            currentState.copy(
                isViewCalendar = false
            )
        }
    }

    /**
     * Toggles one id: a selected id is removed (every copy, via filter), and an unselected one is
     * appended. The membership test reads the value before update, so the choice rests on the
     * state seen at that moment.
     */
    fun onItemCheckedChange(itemId: Int) {
        if (_uiState.value.selectedItems.contains(itemId)) {
            _uiState.update { currentState ->
                currentState.copy(
                    selectedItems = currentState.selectedItems.filter { it != itemId }
                )
            }
        } else {
            _uiState.update { currentState ->
                currentState.copy(
                    selectedItems = currentState.selectedItems + itemId
                )
            }
        }
    }

    /**
     * Runs on the caller's thread and writes one CSV per selected record that is in the loaded
     * page; selected ids not among items are skipped. MediaStore.Downloads and RELATIVE_PATH need
     * Android 10 (API 29) or later.
     */
    fun saveToDownloads(context: Context) {
        _uiState.value.items.forEach { item ->
            if(_uiState.value.selectedItems.contains(item.id)) {
                val content = prepareText(context, item)

                val contentValues = ContentValues().apply {
                    // The name joins the model and the formatted registration time, so records of
                    // one model at different times get different files.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "bh24_${item.vehicleModel}_${UtilsService.unixTimeToDateTimeString(item.registrationDateTime)}.csv")
                    put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

                // If the insert returns no URI, the record is skipped without an error; use closes
                // the stream after the write.
                uri?.let {
                    resolver.openOutputStream(it).use { outputStream ->
                        outputStream?.write(content.toByteArray())
                    }
                }
            }
        }
    }

    /**
     * Writes each selected, loaded record to a CSV in cacheDir, turns each file into a content URI
     * and offers them all in one chooser.
     */
    fun shareText(context: Context) {
        val arrayUris: ArrayList<Uri> = arrayListOf()

        _uiState.value.items.forEach { item ->
            if(_uiState.value.selectedItems.contains(item.id)) {
                val content = prepareText(context, item)

                val tempFile = File(context.cacheDir, "bh24_${item.vehicleModel}_${UtilsService.unixTimeToDateTimeString(item.registrationDateTime)}.csv")

                tempFile.bufferedWriter().use { writer ->
                    writer.write(content)
                }

                // The authority must match a FileProvider declared in the manifest whose paths
                // cover cacheDir, or getUriForFile throws IllegalArgumentException.
                val uri: Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", tempFile)
                arrayUris.add(uri)
            }
        }

        // ACTION_SEND_MULTIPLE carries the list under EXTRA_STREAM; the read-grant flag lets the
        // chosen app open the cache files.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUris)
            type = "text/csv"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The context should be an Activity, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent.createChooser(shareIntent, null))


    }

    fun showNoItemsElectedErrorDialog() {
        _uiState.update { currentState ->
            currentState.copy(
                isNoItemsSelectedErrorDialogShow = true
            )
        }
    }

    fun hideNoItemsElectedErrorDialog() {
        _uiState.update { currentState ->
            currentState.copy(
                isNoItemsSelectedErrorDialogShow = false
            )
        }
    }

    /**
     * Loads one page of records whose time falls between from and the widened to. Example: dateTo
     * 1_700_006_400_000 gives to 1_700_092_799_999, the last millisecond of that day.
     */
    fun getDevicesByData(from: Long, dateTo: Long, pageNum: Int) {
        // The date picker gives the start (00:00 UTC) of the first and of the last day; the last
        // day is taken whole, so a range of one day holds that day's records.
        val to = dateTo + TimeUnit.DAYS.toMillis(1) - 1
        pageJob?.cancel()
        pageJob = CoroutineScope(Dispatchers.IO).launch {
            val items = DbStorageService.getDevicesDataByDate(from, to, pageNum) ?: listOf()
            // A load cancelled during the query stops here, so it cannot overwrite the list set by
            // the newer load.
            ensureActive()
            _uiState.update { currentState ->
                currentState.copy(
                    items = items,
                    currentPage = pageNum
                )
            }
            // The count uses the same widened to, so the total matches the filtered list; it runs
            // on this coroutine's IO thread.
            getTotalRecordsCountByDate(from, to)
        }
    }

    // The page load in flight; a newer filter or page cancels it, so an older load never lands last
    private var pageJob: Job? = null

    /**
     * Unfiltered counterpart of getDevicesByData; a null result from storage shows as an empty
     * page.
     */
    fun getDevicesData(pageNum: Int) {
        pageJob?.cancel()
        pageJob = CoroutineScope(Dispatchers.IO).launch {
            val items = DbStorageService.getDevicesData(pageNum) ?: listOf()
            // Same guard against a cancelled load as in getDevicesByData.
            ensureActive()
            _uiState.update { currentState ->
                currentState.copy(
                    items = items,
                    currentPage = pageNum
                )
            }
            getTotalRecordsCount()
        }
    }

    /**
     * Builds one CSV text: a header row and one data row, each with ten semicolon-separated
     * columns in the same order.
     */
    private fun prepareText(context: Context, item: DeviceDataEntity): String {
        // Формируем данные для записи в таблицу
        val title: String
        // Header language follows the stored locale: exactly "ru" gives Russian titles, and any
        // other value gives English.
        title =
            if(LocalStorageService.getLocale() == "ru") {
                pro.livecode.ext.bh24.enums.DeviceTableTitle.TERMINAL_BRAND.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.ICCID.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.VIN.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.BODY_NUMBER.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.MODEL.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.COLOR.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.YEAR.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.RUDDER_POSITION.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.TYPE_OF_ENERGY.ru + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.TYPE_OF_VEHICLE.ru + "\n"
            } else {
                pro.livecode.ext.bh24.enums.DeviceTableTitle.TERMINAL_BRAND.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.ICCID.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.VIN.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.BODY_NUMBER.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.MODEL.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.COLOR.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.YEAR.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.RUDDER_POSITION.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.TYPE_OF_ENERGY.en + ";" +
                        pro.livecode.ext.bh24.enums.DeviceTableTitle.TYPE_OF_VEHICLE.en + "\n"

            }

        // A known colour id gives its localized name, an unknown id is written as the number, and
        // a null id falls back to the custom colour text, or to none.
        val color = item.vehicleColorId?.let { colorId ->
            SystemColors.entries.find { it.id == colorId }?.let { colorItem ->
                context.getString(colorItem.resourceId)
            } ?: item.vehicleColorId.toString()
        } ?: item.vehicleColorCustom.orEmpty()

        // An unknown rudder id is written through toString as it stands.
        val rudder = RudderPosition.entries.find { it.id == item.vehicleRudderPositionId }?.let { rudderItem ->
            context.getString(rudderItem.resourceId)
        } ?: item.vehicleRudderPositionId.toString()

        // An unknown type id is written as its number, like an unknown rudder id.
        val typeOfVehicle = TypeOfVehicle.entries.find { it.id == item.vehicleTypeId }?.let { typeItem ->
            typeItem.shortName
        } ?: item.vehicleTypeId.toString()

        // Ids are stored comma-separated; each piece must parse with toInt, and each becomes its
        // localized name or stays as written. Example: "1,9" with no entry for 9 gives "<name of
        // 1>, 9". Joining with ", " keeps the whole list inside one semicolon-separated column.
        val typeOfEnergyCarriers = item.vehicleEnergyCarrierTypeIds.split(",")
            .joinToString(", ") { typeId ->
                TypeOfEnergy.entries.find { it.id == typeId.toInt() }?.let { typeItem ->
                    context.getString(typeItem.resourceId)
                } ?: typeId
            }

        // The data row follows the header's column order, with terminalName filling the
        // TERMINAL_BRAND column.
        return title + item.terminalName + ";" +
                item.iccId + ";" +
                item.vehicleVin + ";" +
                item.vehicleBodyNumber + ";" +
                item.vehicleModel + ";" +
                color + ";" +
                item.vehicleYear + ";" +
                rudder + ";" +
                typeOfEnergyCarriers + ";" +
                typeOfVehicle + "\n"
    }

    /**
     * This storage call is synchronous; it is invoked only inside the pageJob coroutine, so it
     * runs on the IO dispatcher.
     */
    private fun getTotalRecordsCount() {
        val totalRecordsCount = DbStorageService.getTotalInstalledDevicesCount()
        _uiState.update { currentState ->
            currentState.copy(
                totalItemsCount = totalRecordsCount
            )
        }
    }

    /**
     * Date-filtered total; from and to arrive already widened by getDevicesByData.
     */
    private fun getTotalRecordsCountByDate(from: Long, to: Long) {
        val totalRecordsCount = DbStorageService.getTotalInstalledDevicesCountByDate(from, to)
        _uiState.update { currentState ->
            currentState.copy(
                totalItemsCount = totalRecordsCount
            )
        }
    }
}
