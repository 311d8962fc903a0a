/*
 * Holds the state behind the device screens and runs a text command exchange with one BLE device
 * through BleService. Outgoing commands go through sendData or sendDataToDevice, which log and
 * count them. Incoming lines arrive through the collectors that setBleService starts.
 * parseReceivedData routes each line by its prefix to one extractor, which updates the diagnostic,
 * device information or vehicle information state. The vehicle form is filled from device replies,
 * from a semicolon-separated file or by the user, and each value change reruns
 * checkRequiredFields. A save writes a binary packet to the device, and only a success reply
 * stores the record in the database and starts the sync worker; setBleService must run before
 * commands reach the device, and requestData starts the polling that asks for data until the
 * device answers.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.data.ColorOption
import pro.livecode.ext.bh24.data.DeviceData
import pro.livecode.ext.bh24.data.RudderPositionOption
import pro.livecode.ext.bh24.data.TypeOfVehicleOption
import pro.livecode.ext.bh24.data.VehicleModelOption
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.entity.ReferenceColorEntity
import pro.livecode.ext.bh24.entity.ReferenceModelEntity
import pro.livecode.ext.bh24.enums.DeviceTableTitle
import pro.livecode.ext.bh24.enums.RudderPosition
import pro.livecode.ext.bh24.enums.SystemColors
import pro.livecode.ext.bh24.enums.SystemModels
import pro.livecode.ext.bh24.enums.TypeOfVehicle
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.BleService
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.DeviceInformationViewState
import pro.livecode.ext.bh24.state.DeviceLogViewState
import pro.livecode.ext.bh24.state.DiagnosticInformationViewState
import pro.livecode.ext.bh24.state.VehicleInformationViewState

class DeviceSharedViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The Application is kept so that saveDataToDb can start the sync worker without needing a
     * screen Context.
     */
    private val application = application
    private var bleService: BleService? = null
    /**
     * Hash of the last DeviceData that saveDataToDb stored. It starts at 0 and lets a repeated
     * success reply for unchanged form values skip a second database insert.
     */
    private var lastSavedDataHash = 0

    /**
     * Internal and mutable so that code in this module outside the class can set it, while other
     * readers get the read-only deviceDisconnected.
     */
    internal val _deviceDisconnected = MutableStateFlow(false)
    val deviceDisconnected: StateFlow<Boolean> = _deviceDisconnected.asStateFlow()

    private val _diagnosticUiState = MutableStateFlow(DiagnosticInformationViewState())
    val diagnosticUiState: StateFlow<DiagnosticInformationViewState> = _diagnosticUiState.asStateFlow()
    /**
     * Number of reported sensors flagged as failing in the latest ">DR=" reply. parseBinaryResult
     * replaces it with each reply rather than adding to it.
     */
    val deviceDiagnosticErrorsCount = MutableStateFlow(0)
    /**
     * extractIgnition resets this to false when the device reports ignition "1"; it can also be
     * set through setIgnitionOffDialogShowed.
     */
    val isIgnitionOffDialogShowed = MutableStateFlow(false)
    fun setIgnitionOffDialogShowed(status: Boolean) {
        isIgnitionOffDialogShowed.value = status
    }

    private val _logUiState = MutableStateFlow(DeviceLogViewState())
    val logUiState: StateFlow<DeviceLogViewState> = _logUiState.asStateFlow()

    internal val _vehicleInformationUiState = MutableStateFlow(VehicleInformationViewState())
    val vehicleInformationUiState: StateFlow<VehicleInformationViewState> = _vehicleInformationUiState.asStateFlow()

    private val _deviceInformationUiState = MutableStateFlow(DeviceInformationViewState())
    val deviceInformationUiState: StateFlow<DeviceInformationViewState> = _deviceInformationUiState.asStateFlow()

    /**
     * Matched against the whole string, so it accepts only ASCII letters and digits, and it also
     * accepts the empty string. loadDataFromFile clears a body number that fails it.
     */
    val bodyNumberRegex = Regex("[a-zA-Z0-9]*")

    /**
     * Sends ">D 15" when started and then every 2 seconds, up to about 30 times in 60 seconds.
     * extractVehicleInformation cancels it when a ">SF=" reply arrives. onFinish does nothing, so
     * polling simply stops after a minute without a reply.
     */
    private val vehicleInformationTimer = object : CountDownTimer(60000, 2000) {
        override fun onTick(millisUntilFinished: Long) {
            sendData(">D 15")
        }

        override fun onFinish() {
        }
    }

    /**
     * Same polling pattern for diagnostics with ">D 0". extractDiagnosticInformation cancels it on
     * a ">DR=" reply.
     */
    private val diagnosticInformationTimer = object : CountDownTimer(60000, 2000) {
        override fun onTick(millisUntilFinished: Long) {
            sendData(">D 0")
        }
        override fun onFinish() {
        }
    }

    /**
     * Stores the service and starts its two collectors. Each call launches another pair, so
     * calling it again adds collectors rather than replacing them.
     */
    fun setBleService(bleService: BleService) {
        this.bleService = bleService
        subscribeToBleService()
    }

    /**
     * CountDownTimer is not tied to viewModelScope, so both timers are cancelled here. Without
     * this, their ticks would keep calling sendData after the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        vehicleInformationTimer.cancel()
        diagnosticInformationTimer.cancel()
    }

    /**
     * Every plain text command passes through here. It is logged and counted before bleService is
     * checked, so it appears in the log even while no service is set.
     */
    fun sendData(data: String) {
        incrementLogCountSent(data)
        bleService?.sendData(data)
    }

    fun onLogWatchModeChange(isWatchMode: Boolean) {
        _logUiState.update {
            it.copy(isWatchMode = isWatchMode)
        }
    }

    /**
     * Clears the log text and both counters; isWatchMode and inputText are kept.
     */
    fun onClearLogClick() {
        _logUiState.update {
            it.copy(log = AnnotatedString(""), received = 0, sent = 0)
        }
    }

    fun onLogInputTextChange(inputText: String) {
        _logUiState.update {
            it.copy(inputText = inputText)
        }
    }

    /**
     * Empty input sends nothing, and the input text stays in the field after a send.
     */
    fun onLogSendClick() {
        if (logUiState.value.inputText.isEmpty()) {
            return
        }

        sendData(logUiState.value.inputText)
    }

    /**
     * Writes the log's plain text, without its colors, to a new file in Downloads through
     * MediaStore. MediaStore.Downloads and RELATIVE_PATH need API level 29 or later. If insert
     * returns no Uri or no stream opens, nothing is written and nothing is reported.
     */
    fun saveLogToFile(context: Context) {
        val data = logUiState.value.log.text
        val time = UtilsService.unixTimeToDateTimeString(System.currentTimeMillis())
        val fileName = "bh24_device_log_${time}.txt"


        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            resolver.openOutputStream(uri)?.use { os ->
                os.write(data.toByteArray())
            }
        }
    }

    /**
     * Device polling starts first. The color and model lists load on the IO dispatcher and may
     * finish in either order.
     */
    fun requestData(context: Context) {
        requestDeviceData()
        loadRudderPosition()
        getColorReferencesData(context)
        getModelReferencesData(context)
    }

    fun disconnect() {
        bleService?.disconnect()
    }

    /**
     * The VIN is uppercased so that lowercase input can still pass isVinValid in
     * checkRequiredFields.
     */
    fun onVehicleVinChanged(vehicleVin: String) {
        _vehicleInformationUiState.update {
            it.copy(vehicleVin = vehicleVin.uppercase())
        }

        checkRequiredFields()
    }

    fun onTypeOfVehicleExpandedChanged(typeOfVehicleExpanded: Boolean) {
        _vehicleInformationUiState.update {
            it.copy(typeOfVehicleExpanded = typeOfVehicleExpanded)
        }
    }

    fun onTypeOfVehicleSelectedChanged(typeOfVehicleSelected: TypeOfVehicleOption) {
        _vehicleInformationUiState.update {
            it.copy(typeOfVehicleSelected = typeOfVehicleSelected)
        }

        checkRequiredFields()
    }

    fun onVehicleModelExpandedChanged(vehicleModelExpanded: Boolean) {
        _vehicleInformationUiState.update {
            it.copy(vehicleModelExpanded = vehicleModelExpanded)
        }
    }

    fun onVehicleModelSelectedChanged(
        context: Context,
        vehicleModelSelected: VehicleModelOption
    ) {
        // The last option is the "add item" entry that getModelReferencesData appends. Choosing it
        // opens the add dialog and keeps the current selection.
        if (vehicleModelSelected == vehicleInformationUiState.value.vehicleModelOptions.last()) {
            openAddItemDialog(context, "model")
            return
        }

        _vehicleInformationUiState.update {
            it.copy(vehicleModelSelected = vehicleModelSelected)
        }

        checkRequiredFields()
    }

    fun onVehicleYearExpandedChanged(vehicleYearExpanded: Boolean) {
        _vehicleInformationUiState.update {
            it.copy(vehicleYearExpanded = vehicleYearExpanded)
        }
    }

    fun onVehicleYearSelectedChanged(vehicleYearSelected: Int) {
        _vehicleInformationUiState.update {
            it.copy(vehicleYearSelected = vehicleYearSelected)
        }

        checkRequiredFields()
    }

    fun onColorExpandedChanged(colorExpanded: Boolean) {
        _vehicleInformationUiState.update {
            it.copy(colorExpanded = colorExpanded)
        }
    }

    fun onColorSelectedChanged(context: Context, colorSelected: ColorOption) {
        // Same sentinel rule as for models: the last color option opens the add dialog instead of
        // being selected.
        if (colorSelected == vehicleInformationUiState.value.colorOptions.last()) {
            openAddItemDialog(context, "color")
            return
        }

        _vehicleInformationUiState.update {
            it.copy(colorSelected = colorSelected)
        }

        checkRequiredFields()
    }

    fun onRudderPositionChanged(rudderPositionExpanded: Boolean) {
        _vehicleInformationUiState.update {
            it.copy(rudderPositionExpanded = rudderPositionExpanded)
        }
    }

    fun onRudderPositionSelectedChanged(rudderPositionSelected: RudderPositionOption) {
        _vehicleInformationUiState.update {
            it.copy(rudderPositionSelected = rudderPositionSelected)
        }

        checkRequiredFields()
    }

    fun onVehicleBodyNumberChanged(vehicleBodyNumber: String) {
        _vehicleInformationUiState.update {
            it.copy(vehicleBodyNumber = vehicleBodyNumber)
        }

        checkRequiredFields()
    }

    fun onIccIdChanged(iccId: String) {
        _vehicleInformationUiState.update {
            it.copy(iccId = iccId)
        }

        checkRequiredFields()
    }

    /**
     * Reads a file whose first line holds column titles and whose second line holds values, both
     * separated by ";", and applies each known column to the vehicle form. Example: a title row
     * with the VIN and year titles and the value row "abc123;2020" sets the VIN to "ABC123", and
     * sets the year to 2020 if 2020 is an option. It returns false for fewer than two lines or for
     * unequal column counts. Otherwise it returns true, even when no title matched. Lines after
     * the second are ignored.
     */
    fun loadDataFromFile(uri: Uri, context: Context) : Boolean {
        // The content stays empty if no stream opens. split then yields a single empty line, which
        // fails the two-line check.
        var fileContent = ""
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                fileContent = reader.readText()
            }
        }

        // A leading byte order mark would otherwise become part of the first column title and stop
        // that title from matching.
        if (fileContent.startsWith("\ufeff"))
            fileContent = fileContent.removePrefix("\ufeff")

        // CRLF is the separator only when it appears somewhere in the file; otherwise LF is used.
        // trim on each row removes any remaining stray whitespace.
        val lineBreakChar = if (!fileContent.contains("\r\n")) "\n" else "\r\n"
        val lines = fileContent.split(lineBreakChar)

        if (lines.size < 2) {
            return false
        }

        val keys = lines[0].trim().split(";")
        val values = lines[1].trim().split(";")

        if (keys.size != values.size) {
            return false
        }

        // These two contexts let labels be compared against both the Russian strings and the
        // default resources. Locale("Default") has no matching resource folder, so it falls back
        // to the default strings, and a file written in either language can match.
        val defaultContext = context.createConfigurationContext(Configuration(context.resources.configuration).apply {
            setLocale(Locale("Default"))
        })

        val ruContext = context.createConfigurationContext(Configuration(context.resources.configuration).apply {
            setLocale(Locale("ru"))
        })

        // With duplicate titles, toMap keeps the value of the last such column.
        val dataMap = keys.zip(values).toMap()
        for (data in dataMap.entries) {
            // Each title is compared in lower case against both the Russian and the English form
            // of each DeviceTableTitle. A title that matches none of them is ignored.
            val key = data.key.trim().lowercase()
            val value = data.value.trim()
            when {
                key == DeviceTableTitle.VIN.ru.lowercase() || key == DeviceTableTitle.VIN.en.lowercase() -> {
                    _vehicleInformationUiState.update {
                        it.copy(vehicleVin = value.uppercase())
                    }
                }

                key == DeviceTableTitle.TYPE_OF_ENERGY.ru.lowercase() || key == DeviceTableTitle.TYPE_OF_ENERGY.en.lowercase() -> {
                    // A value such as "A, B c" becomes ["a", "bc"]. Option labels also have their
                    // spaces removed, so multi-word labels still match.
                    val typeOfEnergy = value.lowercase().replace(" ", "").trim().split(",")
                    _vehicleInformationUiState.update {
                        // Every energy entry is rewritten, so options that the file does not list
                        // become false and the file replaces the whole selection.
                        it.copy(typeOfEnergySelected = it.typeOfEnergySelected.entries.map { energyEntry ->
                            val selectedIds = vehicleInformationUiState.value.typeOfEnergyOptions.entries.filter { entry ->
                                val ruString = ruContext.resources.getString(entry.value).replace(" ", "").lowercase()
                                val defaultString = defaultContext.resources.getString(entry.value).replace(" ", "").lowercase()
                                typeOfEnergy.contains(ruString) || typeOfEnergy.contains(defaultString)
                            }.map { entry -> entry.key}
                            energyEntry.key to selectedIds.contains(energyEntry.key)
                        }.toMap())
                    }
                }

                key == DeviceTableTitle.TYPE_OF_VEHICLE.ru.lowercase() || key == DeviceTableTitle.TYPE_OF_VEHICLE.en.lowercase() -> {
                    // The value is matched case-insensitively against TypeOfVehicle short names
                    // and then mapped through the resource id to the form's option. An unknown
                    // short name leaves the selection unchanged.
                    val typeOfVehicleResId = TypeOfVehicle.entries.find { it.shortName.lowercase() == value.lowercase() }?.resourceId
                    if (typeOfVehicleResId != null) {
                        val typeOfVehicle = vehicleInformationUiState.value.typeOfVehicleOptions.entries.find { it.value == typeOfVehicleResId }
                        if (typeOfVehicle != null) {
                            _vehicleInformationUiState.update {
                                it.copy(typeOfVehicleSelected = TypeOfVehicleOption(typeOfVehicle.key, typeOfVehicle.value))
                            }
                        }
                    }
                }

                key == DeviceTableTitle.MODEL.ru.lowercase() || key == DeviceTableTitle.MODEL.en.lowercase() -> {
                    // A model found in neither the system list nor the reference list is added as
                    // a new reference item in the background and selected once it is stored.
                    val model = SystemModels.entries.find { it.value.lowercase() == value.lowercase() }
                    // This list also contains the system models and the add-item entry, because
                    // getModelReferencesData builds one combined list.
                    val referenceValue = vehicleInformationUiState.value.vehicleModelOptions.find { it.value.lowercase() == value.lowercase() }
                    if (model == null && referenceValue == null) {
                        addNewVehicleModelItem(context, value)
                        continue
                    }
                    // A system match keeps the system spelling and is marked isSystem. Otherwise
                    // the stored reference spelling is used.
                    _vehicleInformationUiState.update {
                        it.copy(vehicleModelSelected = VehicleModelOption(
                            value = model?.value ?: referenceValue?.value ?: value,
                            isSystem = model != null
                        ))
                    }
                }

                key == DeviceTableTitle.COLOR.ru.lowercase() || key == DeviceTableTitle.COLOR.en.lowercase() -> {
                    val clearedValue = value.lowercase()
                    // System colors are matched by their names in either locale, because their
                    // option values are empty and they are shown through resourceId.
                    val color = SystemColors.entries.find { c ->
                        val ruColorName = ruContext.resources.getString(c.resourceId).lowercase()
                        val defaultColorName = defaultContext.resources.getString(c.resourceId).lowercase()
                        ruColorName == clearedValue || defaultColorName == clearedValue
                    }

                    val referenceValue = vehicleInformationUiState.value.colorOptions.find { it.value.lowercase() == value.lowercase() }
                    if (color == null && referenceValue == null) {
                        addNewColorItem(context, value)
                        continue
                    }
                    // A system color takes its id and its name in the current locale. A reference
                    // color gets id 0 and isSystem false, which saveDataToDb stores as a custom
                    // color name instead of a color id.
                    _vehicleInformationUiState.update {
                        it.copy(colorSelected = ColorOption(
                            id = color?.id ?: 0,
                            value = if (color != null) {
                                context.resources.getString(color.resourceId)
                            } else referenceValue?.value ?: value,
                            resourceId = color?.resourceId,
                            isSystem = color != null
                        ))
                    }
                }

                key == DeviceTableTitle.YEAR.ru.lowercase() || key == DeviceTableTitle.YEAR.en.lowercase() -> {
                    val intValue = value.toIntOrNull()
                    // Only years already listed in vehicleYearOptions are accepted. Non-numbers
                    // and other years leave the selection unchanged.
                    if (intValue != null && vehicleInformationUiState.value.vehicleYearOptions.contains(intValue)) {
                        _vehicleInformationUiState.update {
                            it.copy(vehicleYearSelected = intValue)
                        }
                    }
                }

                // Only the left and right wheel labels, in either locale, change the selection;
                // any other text is ignored.
                key == DeviceTableTitle.RUDDER_POSITION.ru.lowercase() || key == DeviceTableTitle.RUDDER_POSITION.en.lowercase() -> {
                    val clearedValue = value.lowercase()
                    when {
                        clearedValue == ruContext.resources.getString(R.string.left_wheel_text).lowercase() || clearedValue == defaultContext.resources.getString(R.string.left_wheel_text).lowercase() -> {
                            _vehicleInformationUiState.update {
                                it.copy(rudderPositionSelected = RudderPositionOption(RudderPosition.LEFT.id, RudderPosition.LEFT.resourceId))
                            }
                        }

                        clearedValue == ruContext.resources.getString(R.string.right_wheel_text).lowercase() || clearedValue == defaultContext.resources.getString(R.string.right_wheel_text).lowercase() -> {
                            _vehicleInformationUiState.update {
                                it.copy(rudderPositionSelected = RudderPositionOption(RudderPosition.RIGHT.id, RudderPosition.RIGHT.resourceId))
                            }
                        }
                    }
                }

                key == DeviceTableTitle.BODY_NUMBER.ru.lowercase() || key == DeviceTableTitle.BODY_NUMBER.en.lowercase() -> {
                    _vehicleInformationUiState.update {
                        // A body number with characters outside bodyNumberRegex clears the field
                        // rather than keeping the previous value.
                        it.copy(vehicleBodyNumber = if (value.matches(bodyNumberRegex)) value else "")
                    }
                }

                key == DeviceTableTitle.TERMINAL_BRAND.ru.lowercase() || key == DeviceTableTitle.TERMINAL_BRAND.en.lowercase() -> {
                    _vehicleInformationUiState.update {
                        it.copy(terminalName = value)
                    }
                }

                key == DeviceTableTitle.ICCID.ru.lowercase() || key == DeviceTableTitle.ICCID.en.lowercase() -> {
                    _vehicleInformationUiState.update {
                        it.copy(iccId = value)
                    }
                }
            }
        }

        // Runs once after all columns are applied, so the save button and the VIN error reflect
        // the imported values.
        checkRequiredFields()
        return true
    }

    /**
     * Resets the outcome of the last ">SR=" reply to null, so the next save starts without an
     * outcome.
     */
    fun clearSendDataStatus() {
        _vehicleInformationUiState.update {
            it.copy(writeResult = null)
        }
    }

    fun closeAddItemDialog() {
        _vehicleInformationUiState.update {
            it.copy(isAddItemDialogShown = false)
        }
    }

    /**
     * Returns false when the name is already an option, ignoring case. Returns true as soon as the
     * insert is started, before it finishes. The list is reloaded, the new option is selected and
     * the fields are rechecked when the insert ends.
     */
    fun addNewVehicleModelItem(context: Context, model: String) : Boolean {
        // The duplicate check ignores case and runs over the combined list, which also holds the
        // system models.
        val possibleModel = vehicleInformationUiState.value.vehicleModelOptions.find { it.value.lowercase() == model.lowercase() }
        if (possibleModel != null) return false

        CoroutineScope(Dispatchers.IO).launch {
            insertNewVehicleModelItem(model)
        }.invokeOnCompletion {
            getModelReferencesData(context, SelectAddedVehicleModelOption(this@DeviceSharedViewModel, model))
        }
        return true
    }

    /**
     * Follows the same flow as addNewVehicleModelItem, for colors. It returns false when the name
     * is already present, ignoring case. Otherwise it returns true at once while the insert runs
     * on the IO dispatcher, and the color list is then reloaded with SelectAddedColorOption as its
     * afterUpdate callback.
     */
    fun addNewColorItem(context: Context, color: String) : Boolean {
        val possibleColor = vehicleInformationUiState.value.colorOptions.find { it.value.lowercase() == color.lowercase() }
        if (possibleColor != null) return false

        CoroutineScope(Dispatchers.IO).launch {
            insertNewColorItem(color)
        }.invokeOnCompletion {
            getColorReferencesData(context, SelectAddedColorOption(this@DeviceSharedViewModel, color))
        }
        return true
    }

    /**
     * Flips only the entry whose key equals itemId; an unknown id leaves the map as it was.
     */
    fun onTypeOfEnergyChanged(itemId: Int) {
        _vehicleInformationUiState.update {
            it.copy(typeOfEnergySelected = it.typeOfEnergySelected.entries.map { entry ->
                if (entry.key == itemId) {
                    entry.key to !entry.value
                } else {
                    entry.key to entry.value
                }
            }.toMap())
        }

        checkRequiredFields()
    }

    /**
     * Builds the configuration packet. It holds start byte 0x01, a 2-byte little-endian length of
     * the records, and three records. Each record is a key byte, a type byte, a size byte and the
     * value. A 2-byte CRC over everything before it ends the packet. With a 17-character VIN the
     * records take 20 + 5 + 5 = 30 bytes, the packet 1 + 2 + 30 + 2 = 35 bytes, and its Base64
     * form 48 characters.
     */
    fun sendDataToDevice() {
        var data = byteArrayOf()

        // INDICATOR START VALUE
        val indicatorStartValue: Byte = 0x01

        // VEHICLE VIN VALUE
        val identificationKey: Byte = 0x11
        // Read back as one little-endian short, key byte 0x11 followed by type byte 0x03 gives the
        // identifier 0x311 that extractVehicleInformation looks for. The same holds for 0x12 and
        // 0x13.
        val typeOfValue: Byte = 0x03
        val vinValue = vehicleInformationUiState.value.vehicleVin
        val vinBytes = vinValue.toByteArray()
        val sizeOfVinValue = vinBytes.size.toByte()
        // The plus operator on ByteArray concatenates, so the record is appended in order. The
        // size byte is the UTF-8 byte count of the VIN.
        data = data + identificationKey + typeOfValue + sizeOfVinValue + vinBytes

        // VEHICLE TYPE VALUE
        val typeOfVehicleKey: Byte = 0x12
        val typeOfVehicleType: Byte = 0x03
        // The vehicle type is sent as the key of the option whose resource id matches the
        // selection, or 0 when none matches. checkRequiredFields keeps the save button disabled
        // while no type is selected.
        val typeOfVehicleValueKey = vehicleInformationUiState.value.typeOfVehicleOptions.entries.find { it.value == vehicleInformationUiState.value.typeOfVehicleSelected!!.value }?.key ?: 0
        val typeOfVehicleValue: Short = typeOfVehicleValueKey.toShort()
        val buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
        val typeOfVehicleData = buffer.putShort(typeOfVehicleValue).array()
        val sizeOfTypeVehicleValue = typeOfVehicleData.size.toByte()
        data = data + typeOfVehicleKey + typeOfVehicleType + sizeOfTypeVehicleValue + typeOfVehicleData

        // VEHICLE PROPULSION STORAGE TYPE VALUE
        val propulsionStorageKey: Byte = 0x13
        val storageTypeOfValue: Byte = 0x03
        // Entries become '1' or '0' in the map's iteration order, and the string is reversed so
        // that the first entry lands in bit 0. Example: true, true, false gives "110", which
        // reversed is "011", or 3. Only the low 16 bits survive toShort.
        val propulsionStorageByteValue = vehicleInformationUiState.value.typeOfEnergySelected.values.joinToString("") { if (it) "1" else "0" }.reversed()
        val propulsionStorageData = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(convertBinaryToDecimal(propulsionStorageByteValue).toShort()).array()
        val sizeOfPropulsionStorageValue = propulsionStorageData.size.toByte()
        data = data + propulsionStorageKey + storageTypeOfValue + sizeOfPropulsionStorageValue + propulsionStorageData

        // PACKET LENGTH VALUE (SHORT TYPE, 2 bytes)
        val sizeOfPacketValue = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(data.size.toShort()).array()
        // The length counts only the records, not the start byte, the length field or the CRC. For
        // the 17-character VIN example it is 30.
        data = byteArrayOf(indicatorStartValue) + sizeOfPacketValue + data

        // CRC VALUE
        val crcData = calculateCRC16(data)
        // The CRC is appended big-endian, unlike the little-endian fields before it.
        data += crcData

        val base64 = byteArrayToBase64(data)
        // The packet goes out as Base64 behind a fixed text prefix. It is logged and counted like
        // other commands but does not go through sendData.
        val newBleCommand = "123456*CONF*$base64"
        incrementLogCountSent(newBleCommand)
        bleService?.sendData(newBleCommand)

        // isSaveDataProcess stays true until extractWriteResult handles the ">SR=" reply; nothing
        // else here resets it.
        _vehicleInformationUiState.update {
            it.copy(isSaveDataProcess = true)
        }
    }

    /**
     * Builds a database entity and a DeviceData snapshot from the same form values. The snapshot
     * leaves out the user, the location and the time, so its hash depends only on the form.
     * checkRequiredFields requires a type, a model and a color before the save button is enabled.
     */
    private fun saveDataToDb() {
        val userLocation = UtilsService.getUserLocation()
        // A system color is stored by its id and a custom color by its name, so exactly one of the
        // two color fields is non-null.
        val deviceDataEntity = DeviceDataEntity(
            userIdentity = LocalStorageService.getUserId() ?: "",
            terminalName = vehicleInformationUiState.value.terminalName,
            deviceNumber = vehicleInformationUiState.value.deviceNumber,
            iccId = vehicleInformationUiState.value.iccId,
            vehicleActivationLat = userLocation.first,
            vehicleActivationLon = userLocation.second,
            vehicleVin = vehicleInformationUiState.value.vehicleVin,
            vehicleTypeId = vehicleInformationUiState.value.typeOfVehicleSelected!!.id,
            vehicleEnergyCarrierTypeIds = vehicleInformationUiState.value.typeOfEnergySelected.filter { it.value }.map { it.key }.joinToString(","),
            vehicleBodyNumber = vehicleInformationUiState.value.vehicleBodyNumber,
            vehicleModel = vehicleInformationUiState.value.vehicleModelSelected!!.value,
            vehicleColorId = if (vehicleInformationUiState.value.colorSelected!!.isSystem) vehicleInformationUiState.value.colorSelected!!.id else null,
            vehicleColorCustom = if (!vehicleInformationUiState.value.colorSelected!!.isSystem) vehicleInformationUiState.value.colorSelected!!.value else null,
            vehicleRudderPositionId = vehicleInformationUiState.value.rudderPositionSelected.id,
            vehicleYear = vehicleInformationUiState.value.vehicleYearSelected,
            registrationDateTime = Date().time,
            isSent = false
        )

        val deviceData = DeviceData(
            vehicleInformationUiState.value.terminalName,
            vehicleInformationUiState.value.deviceNumber,
            vehicleInformationUiState.value.iccId,
            vehicleInformationUiState.value.vehicleVin,
            vehicleInformationUiState.value.typeOfVehicleSelected!!.id,
            deviceDataEntity.vehicleEnergyCarrierTypeIds,
            vehicleInformationUiState.value.vehicleBodyNumber,
            vehicleInformationUiState.value.vehicleModelSelected!!.value,
            if (vehicleInformationUiState.value.colorSelected!!.isSystem) vehicleInformationUiState.value.colorSelected!!.id else null,
            if (!vehicleInformationUiState.value.colorSelected!!.isSystem) vehicleInformationUiState.value.colorSelected!!.value else null,
            vehicleInformationUiState.value.rudderPositionSelected.id,
            vehicleInformationUiState.value.vehicleYearSelected
        )

        // Two success replies for unchanged form values give the same hash, so the second reply
        // stores nothing.
        if (this.lastSavedDataHash == deviceData.hashCode()) {
            if (AppInfoService.isDebug()) {
                Log.i(AppInfoService.getApplicationId(), "Trying to save the same data")
            }
            return
        }

        this.lastSavedDataHash = deviceData.hashCode()

        // invokeOnCompletion runs whether saveDeviceData finishes or fails, so the sync worker is
        // started in both cases.
        CoroutineScope(Dispatchers.IO).launch {
            saveDeviceData(deviceDataEntity)
        }.invokeOnCompletion {
            DeviceDataSyncService.startWorker(application)
        }
    }

    /**
     * A null command is ignored. Otherwise the command is logged in yellow and the sent counter
     * rises by one.
     */
    private fun incrementLogCountSent(command: String?) {
        if (command != null) {
            addLogLine(command, true)
            _logUiState.update {
                it.copy(sent = it.sent + 1)
            }
        }
    }

    /**
     * Counterpart for device replies: each one is logged in green and counted as received. It is
     * internal so that code in this module outside the class can call it.
     */
    internal fun incrementLogCountReceived(command: String?) {
        if (command != null) {
            addLogLine(command)
            _logUiState.update {
                it.copy(received = it.received + 1)
            }
        }
    }

    /**
     * Both collectors run in viewModelScope until the ViewModel is cleared. A line that fails to
     * parse is logged and skipped.
     */
    private fun subscribeToBleService() {
        // Both collectors run in viewModelScope. collectReceivedData gets the launched coroutine's
        // own scope as its first argument.
        bleService?.also { bleService ->
            viewModelScope.launch {
                collectConnectedState(bleService, this@DeviceSharedViewModel)
            }
            viewModelScope.launch {
                collectReceivedData(this, bleService, this@DeviceSharedViewModel)
            }
        }
    }

    /**
     * Only "color" and "model" get localized titles, and any other type falls back to a fixed
     * English title. itemType is kept as addItemDialogSource.
     */
    private fun openAddItemDialog(context: Context, itemType: String) {
        val itemTypeString = if (itemType == "color") {
            context.getString(R.string.add_color_text)
        } else if (itemType == "model") {
            context.getString(R.string.add_mark_and_model_text)
        } else {
            "Add item"
        }
        _vehicleInformationUiState.update {
            it.copy(
                isAddItemDialogShown = true,
                addItemDialogSource = itemType,
                addItemDialogTitle = itemTypeString
            )
        }
    }

    /**
     * The basic java.util.Base64 encoder uses the standard alphabet with padding and no line
     * breaks.
     */
    private fun byteArrayToBase64(data: ByteArray): String {
        return Base64.getEncoder().encodeToString(data)
    }

    /**
     * A bitwise CRC-16 that starts from 0xFFFF and applies no final XOR. Each byte is XORed into
     * the high byte, and the value is then shifted left eight times. Each shift XORs in 0x1021
     * when the top bit was set. toShort keeps only 16 bits after every step.
     */
    private fun calculateCRC16(bytes: ByteArray): ByteArray {
        var crc: Short = 0xFFFF.toShort()
        for (byte in bytes) {
            crc = (crc.toInt() xor (byte.toInt() shl 8)).toShort()
            for (i in 0 until 8) {
                // Testing bit 15 on the Int works even when crc is a negative Short, because sign
                // extension leaves bit 15 set in the Int.
                crc = if ((crc.toInt() and 0x8000) > 0) {
                    ((crc.toInt() shl 1) xor 0x1021).toShort()
                } else {
                    (crc.toInt() shl 1).toShort()
                }
            }
        }

        // Преобразование CRC из Short в байты
        val crcBytes = ByteBuffer.allocate(2).putShort(crc).array()
        // ByteBuffer is big-endian by default, so the high CRC byte comes first.
        return crcBytes
    }

    /**
     * The one-second delays separate the first vehicle poll, the first diagnostic poll and ">I 0".
     * Because the job runs in viewModelScope, clearing the model cancels it before any step that
     * has not yet run.
     */
    private fun requestDeviceData() {
        viewModelScope.launch {
            delay(1000)
            vehicleInformationTimer.start()
            delay(1000)
            diagnosticInformationTimer.start()
            delay(1000)
            sendData(">I 0")
        }
    }

    /**
     * Saving needs a VIN, at least one energy type, a vehicle type, a model, a color and an ICCID.
     * The VIN format sets only isVehicleVinInvalid and does not disable saving. Body number, year
     * and rudder position are optional.
     */
    internal fun checkRequiredFields() {
        _vehicleInformationUiState.update {
            val saveButtonEnabled = it.vehicleVin.isNotEmpty() &&
                    it.typeOfEnergySelected.filter { entry -> entry.value }.isNotEmpty() &&
                    it.typeOfVehicleSelected != null &&
                    it.vehicleModelSelected != null &&
                    it.colorSelected != null &&
                    it.iccId.isNotEmpty()

            // Example: "ABC" is not empty and fails isVinValid, so isVehicleVinInvalid becomes
            // true while the save button can still be enabled.
            val vinError = it.vehicleVin.isNotEmpty() && !isVinValid(it.vehicleVin)
            it.copy(isSaveBtnEnabled = saveButtonEnabled, isVehicleVinInvalid = vinError)
        }
    }

    private fun loadRudderPosition() {
        _vehicleInformationUiState.update {
            it.copy(
                rudderPositionOptions = vehicleInformationUiState.value.rudderPositionOptions,
                rudderPositionSelected = vehicleInformationUiState.value.rudderPositionSelected
            )
        }
    }

    /**
     * Order: system colors, which have an empty value and are shown through resourceId, then
     * database colors, then the "add item" entry, which must stay last. afterUpdate also runs when
     * loading fails.
     */
    private fun getColorReferencesData(context: Context, afterUpdate: () -> Unit = NoOpColorReferencesCallback) {
        // Runs in its own scope on the IO dispatcher rather than in viewModelScope, so clearing
        // the model does not cancel it. update applies its change with a compare-and-set loop, so
        // writing the state from this thread is allowed.
        CoroutineScope(Dispatchers.IO).launch {
            val colorOptions = mutableListOf<ColorOption>()
            val systemColors = SystemColors.entries.map {
                ColorOption(
                    id = it.id,
                    value = "",
                    resourceId = it.resourceId,
                    isSystem = true
                )
            }.toMutableList()

            // A null from the database is treated as having no reference colors.
            val referenceColorItems = DbStorageService.getReferenceColorItems() ?: mutableListOf()
            referenceColorItems.forEach { referenceColorEntity: ReferenceColorEntity ->
                val colorOption = ColorOption(
                    id = referenceColorEntity.id,
                    value = referenceColorEntity.name,
                    isSystem = false
                )
                colorOptions.add(colorOption)
            }

            systemColors.addAll(colorOptions)
            val systemColorsWithAddItem = systemColors.apply {
                add(
                    ColorOption(
                        id = 0,
                        value = context.getString(R.string.add_item_text),
                        resourceId = R.string.add_item_text,
                        isSystem = true
                    )
                )
            }

            _vehicleInformationUiState.update {
                it.copy(
                    colorOptions = systemColorsWithAddItem
                )
            }
        }.invokeOnCompletion(ColorAfterUpdateCompletionHandler(afterUpdate))
    }

    /**
     * Builds the model list in the same way as getColorReferencesData. System models come first
     * with their own names, then database models with their ids. The add-item entry goes last, and
     * onVehicleModelSelectedChanged treats it as the sentinel. afterUpdate runs through
     * ModelAfterUpdateCompletionHandler when the job ends.
     */
    private fun getModelReferencesData(context: Context, afterUpdate: () -> Unit = NoOpModelReferencesCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val vehicleModelOptions = mutableListOf<VehicleModelOption>()
            val systemVehicleModels = SystemModels.entries.map {
                VehicleModelOption(
                    value = it.value,
                    isSystem = true
                )
            }.toMutableList()
            val referenceModelItems = DbStorageService.getReferenceModelItems() ?: mutableListOf()
            referenceModelItems.forEach { referenceModelEntity: ReferenceModelEntity ->
                val vehicleModelOption = VehicleModelOption(
                    id = referenceModelEntity.id,
                    value = referenceModelEntity.name,
                    isSystem = false
                )
                vehicleModelOptions.add(vehicleModelOption)
            }

            systemVehicleModels.addAll(vehicleModelOptions)
            val systemVehicleModelsWithAddItem = systemVehicleModels.apply {
                add(
                    VehicleModelOption(
                        value = context.getString(R.string.add_item_text),
                        isSystem = true
                    )
                )
            }
            _vehicleInformationUiState.update {
                it.copy(
                    vehicleModelOptions = systemVehicleModelsWithAddItem
                )
            }
        }.invokeOnCompletion(ModelAfterUpdateCompletionHandler(afterUpdate))
    }

    private fun isVinValid(vin: String): Boolean {
        // The VIN must be exactly seventeen characters, each a digit or a capital letter other
        // than I, O and Q. Lowercase letters fail, and so does a 16-character VIN.
        val pattern = Regex("^[A-HJ-NPR-Z\\d]{17}$")
        return pattern.matches(vin)
    }

    /**
     * Rebuilds the whole AnnotatedString with one more line each time: a gray timestamp, then the
     * text in yellow when sent or green when received. The log keeps every line until
     * onClearLogClick.
     */
    private fun addLogLine(line: String, isSend: Boolean = false) {
        _logUiState.update { state ->
            state.copy(log = buildAnnotatedString {
                append(state.log)

                val timeString = UtilsService.unixTimeToTimeString(System.currentTimeMillis())
                withStyle(style = SpanStyle(color = androidx.compose.ui.graphics.Color.Gray)) {
                    append("$timeString: ")
                }

                val color = if (isSend) androidx.compose.ui.graphics.Color.Yellow else androidx.compose.ui.graphics.Color.Green
                withStyle(style = SpanStyle(color = color)) {
                    append("$line\n")
                }
            })
        }
    }

    /**
     * The chained negations stop at the first extractor that returns true, so each line is handled
     * by at most one extractor. An unknown line is ignored by the empty body. The prefixes all
     * differ, so the order only decides how many checks run.
     */
    internal fun parseReceivedData(data: String) {
        if (
            !extractIccIdNumber(data) &&
            !extractSerialNumber(data) &&
            !extractVehicleInformation(data) &&
            !extractWriteResult(data) &&
            !extractHwVersion(data) &&
            !extractDeviceRuntime(data) &&
            !extractImeiNumber(data) &&
            !extractSwVersion(data) &&
            !extractPower(data) &&
            !extractIgnition(data) &&
            !extractSatellites(data) &&
            !extractTilt(data) &&
            !extractCoordinates(data) &&
            !extractDiagnosticInformation(data)
        ) {}
    }

    /**
     * part1 marks which sensors are reported and part2 marks which of them have an error. Index i
     * is bit i. Example: part1 has bits 0 and 4, part2 has bit 4, which gives one error, the
     * speaker failure flag true and the microphone connection flag false. Unreported bits keep their
     * previous flags. Reported bits without a case still add to the count.
     */
    private fun parseBinaryResult(part1: String, part2: String) {

        var errorsCount = 0
        for (i in part1.indices) {
            if (part1[i] == '1') {
                // part2 is indexed at part1's positions. Both strings are 21 characters long while
                // each value fits in 21 bits.
                val hasError = part2[i] == '1'
                if (hasError) {
                    errorsCount++
                }
                // Bits 2, 3, 14 and 16 to 19 have no flag here, but they still count as errors
                // when set in both parts.
                when (i) {
                    0 -> {
                        _diagnosticUiState.update {
                            it.copy(isIncorrectMicrophoneConnection = hasError)
                        }
                    }
                    1 -> {
                        _diagnosticUiState.update {
                            it.copy(isMicrophoneNotWorking = hasError)
                        }
                    }
                    4 -> {
                        _diagnosticUiState.update {
                            it.copy(isSpeakerFailure = hasError)
                        }
                    }
                    5 -> {
                        _diagnosticUiState.update {
                            it.copy(isFailureDetectIgnitionLine = hasError)
                        }
                    }
                    6 -> {
                        _diagnosticUiState.update {
                            it.copy(isMalfunctionBip = hasError)
                        }
                    }
                    7 -> {
                        _diagnosticUiState.update {
                            it.copy(isFaultyStatusIndicator = hasError)
                        }
                    }
                    8 -> {
                        _diagnosticUiState.update {
                            it.copy(isBackupBatteryFault = hasError)
                        }
                    }
                    9 -> {
                        _diagnosticUiState.update {
                            it.copy(isBackupBatteryDischargeBelowTheAllowableLevel = hasError)
                        }
                    }
                    10 -> {
                        _diagnosticUiState.update {
                            it.copy(isFailureAccidentIdentificationSensor = hasError)
                        }
                    }
                    11 -> {
                        _diagnosticUiState.update {
                            it.copy(isViolationOfSoftwareIntegrity = hasError)
                        }
                    }
                    12 -> {
                        _diagnosticUiState.update {
                            it.copy(isGsmModuleInterfaceInoperable = hasError)
                        }
                    }
                    13 -> {
                        _diagnosticUiState.update {
                            it.copy(isGnssReceiverInoperable = hasError)
                        }
                    }
                    15 -> {
                        _diagnosticUiState.update {
                            it.copy(isExternalGnssAntennaInoperable = hasError)
                        }
                    }
                    20 -> {
                        _diagnosticUiState.update {
                            it.copy(isOtherNoncriticalErrors = hasError)
                        }
                    }
                }
            }
        }

        // The count is replaced, not added to, on every reply.
        deviceDiagnosticErrorsCount.value = errorsCount
    }

    private fun extractDiagnosticInformation(data: String): Boolean {
        // Any ">DR=" line stops diagnostic polling. A line that does not have exactly two parts
        // changes no flags and no timestamp.
        if (data.startsWith(">DR=")) {
            diagnosticInformationTimer.cancel()

            val cutData = data.substring(4)
            val parts = cutData.split(";")
            if (parts.size == 2) {
                // 21 bits for each part
                val reportedBits = convertToBinary(parts[0].toInt(), 21).reversed()
                // Example: "17;16" gives 17, which is bits 0 and 4, and 16, which is bit 4.
                // Reversing the 21-character strings puts bit i at index i.
                val errorBits = convertToBinary(parts[1].toInt(), 21).reversed()

                parseBinaryResult(reportedBits, errorBits)

                // lastUpdated records the phone's time when the reply arrived, not the device's
                // time.
                val time = System.currentTimeMillis()
                val dateTimeString = UtilsService.unixTimeToDateTimeStringWithDefaultTimeZone(time)
                _diagnosticUiState.update {
                    it.copy(lastUpdated = dateTimeString)
                }
            }

            return true
        }

        return false
    }

    /**
     * Pads on the left up to length but never truncates. For example, 5 with length 8 gives
     * "00000101", and a negative Int gives its full 32-character two's complement form.
     */
    private fun convertToBinary(input: Int, length: Int): String {
        var binaryString = Integer.toBinaryString(input)
        binaryString = binaryString.padStart(length, '0')

        return binaryString
    }

    /**
     * Parses a base-2 string, so "011" gives 3.
     */
    private fun convertBinaryToDecimal(binary: String): Int {
        return binary.toInt(2)
    }

    /**
     * A payload such as "2.5", with two dot-separated parts, takes the terminal name mapped from
     * "2", while hwVersion keeps "2.5". A first part other than 1, 2 or 3 is used as the name
     * itself. A payload without exactly two parts clears the name.
     */
    private fun extractHwVersion(s: String): Boolean {
        if (s.startsWith(">UHW=")) {
            val cutData = s.substring(5)
            val parts = cutData.split(".")
            val modelName = if (parts.size == 2) {
                val deviceName = when (parts[0]) {
                    "1" -> "\u0411\u041324-\u0423\u0412\u042d\u041e\u0421-\u041c1"
                    "2" -> "\u0411\u041324-\u0410\u0421\u041d-\u041c2"
                    "3" -> "\u0411\u041324-\u0423\u0412\u042d\u041e\u0421-\u041c3"
                    else -> parts[0]
                }
                deviceName
            } else {
                ""
            }

            _vehicleInformationUiState.update {
                it.copy(terminalName = modelName)
            }
            _deviceInformationUiState.update {
                it.copy(hwVersion = cutData)
            }

            return true
        }

        return false
    }

    /**
     * The device number goes both into the form, which saveDataToDb stores, and into the device
     * information state.
     */
    private fun extractSerialNumber(s: String): Boolean {
        if (s.startsWith(">DN=")) {
            val cutData = s.substring(4)

            // device info journey
            _vehicleInformationUiState.update {
                it.copy(deviceNumber = cutData)
            }
            // device information screen
            _deviceInformationUiState.update {
                it.copy(serialNumber = cutData)
            }

            return true
        }

        return false
    }

    /**
     * The device's ICCID overwrites any value that was typed or imported into the form.
     * checkRequiredFields is not called here.
     */
    private fun extractIccIdNumber(s: String): Boolean {
        if (s.startsWith(">SID1=")) {
            val cutData = s.substring(6)

            // device info journey
            _vehicleInformationUiState.update {
                it.copy(iccId = cutData)
            }
            // device information screen
            _deviceInformationUiState.update {
                it.copy(iccIdNumber = cutData)
            }

            return true
        }

        return false
    }

    /**
     * Decodes the Base64 payload of a ">SF=" reply. The layout is the one sendDataToDevice writes:
     * a start byte, two length bytes that are skipped, and then records. Each record has a 2-byte
     * little-endian key, a size byte and the value. The trailing CRC is not read.
     */
    private fun extractVehicleInformation(data: String): Boolean {
        if (data.startsWith(">SF=")) {
            // Any ">SF=" line stops vehicle polling and ends first-time loading before the payload
            // is decoded.
            vehicleInformationTimer.cancel()

            _vehicleInformationUiState.update {
                it.copy(isFirstTimeLoading = false)
            }
            // Разделение данных из строки
            val cutData = data.substring(4)
            // Quotes around the Base64 text are removed before decoding.
            val data = cutData.replace("\"", "")
            // Декодирование Base64
            val bytes = Base64.getDecoder().decode(data)
            // Extract the first byte and check for 0x01 (hex)
            val receivedByte: Byte = bytes[0]
            // Начало массива
            var startIndex = 1

            var vehicleVin = ""
            var typeOfVehicle: Short = -1
            var propulsionStorageBinary: Short = -1

            // A first byte other than 1 skips all records. The VIN is then set to "" below and the
            // vehicle type stays as it was.
            if (receivedByte.toInt() == 1) {
                // Skips the two length bytes.
                startIndex += 2
                // массив значений с идентификаторами и значениями
                while (startIndex < bytes.size) {

                    // Проверяем, достаточно ли элементов для извлечения идентификатора и размера данных
                    if (startIndex + 2 >= bytes.size) {
                        // Three bytes are needed for the key and the size. When only the two CRC
                        // bytes remain, startIndex + 2 equals bytes.size and the loop stops
                        // without reading them.
                        break
                    }
                    // Example: bytes 0x11 and 0x03, read little-endian, give 0x0311, which is the
                    // VIN key.
                    val keyIdentificator = ByteBuffer.wrap(
                        bytes.sliceArray(startIndex..startIndex + 1)
                    ).order(ByteOrder.LITTLE_ENDIAN).getShort()
                    startIndex += 2
                    val keySizeOfData = bytes[startIndex]

                    // Извлекаем массив данных, если длина от startIndex + 1 до startIndex + размер данных
                    startIndex += 1

                    // VIN number
                    if (keyIdentificator.toInt() == 0x311) {
                        // NUL padding and surrounding spaces are stripped from the VIN.
                        vehicleVin = String(
                            bytes.sliceArray(startIndex..<startIndex + keySizeOfData), Charsets.UTF_8
                        )
                            .replace("\u0000", "")
                            .trim()
                    }
                    // Type of vehicle
                    else if (keyIdentificator.toInt() == 0x312) {
                        typeOfVehicle = ByteBuffer
                            .wrap(bytes.sliceArray(startIndex..<startIndex + keySizeOfData))
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .getShort()
                    }
                    // Propulsion storage binary
                    else if (keyIdentificator.toInt() == 0x313) {
                        propulsionStorageBinary = ByteBuffer.wrap(
                            bytes.sliceArray(startIndex..<startIndex + keySizeOfData)
                        ).order(ByteOrder.LITTLE_ENDIAN).getShort()
                    }
                    // Unknown keys are stepped over using their size byte, so extra records do not
                    // stop parsing.
                    startIndex += keySizeOfData
                }

                // A missing record, left at -1, or a value with bit 15 set, which reads as
                // negative, leaves the energy selection unchanged.
                if (propulsionStorageBinary >= 0) {
                    // The 32-character string is reversed so that index i holds bit i. For
                    // example, 3 sets indices 0 and 1.
                    val propulsionStorageBits = convertToBinary(propulsionStorageBinary.toInt(), 32).reversed()
                    parseVehiclePropulsionStorageTypeBinary(propulsionStorageBits)
                }
            }

            // type of vehicle
            val typeOfVehicleOption = _vehicleInformationUiState.value.typeOfVehicleOptions.entries.find { entry -> entry.key == typeOfVehicle.toInt()}

            // The VIN is always replaced, with "" when the reply had none. The vehicle type
            // changes only when the decoded key, or -1 when none was read, matches an option key.
            _vehicleInformationUiState.update {
                it.copy(
                    vehicleVin = vehicleVin,
                    typeOfVehicleSelected = if (typeOfVehicleOption != null) TypeOfVehicleOption(
                        typeOfVehicleOption.key,
                        typeOfVehicleOption.value
                    ) else it.typeOfVehicleSelected,
                )
            }

            checkRequiredFields()

            return true
        }

        return false
    }

    /**
     * The device's bits replace the selection: entries it does not report are cleared. Only bits 0
     * to 6 are used, and bit i maps to energy key i, which is the same mapping sendDataToDevice
     * uses when packing.
     */
    private fun parseVehiclePropulsionStorageTypeBinary(binary: String) {
        _vehicleInformationUiState.update { it.copy(typeOfEnergySelected = it.typeOfEnergySelected.mapValues { false }) }
        for (i in binary.indices) {
            val itemValue = binary[i] == '1'
            // set value to true only
            if (itemValue) {
                // from rightmost to leftmost
                when (i) {
                    0, 1, 2, 3, 4, 5, 6 -> {
                        _vehicleInformationUiState.update {
                            it.copy(typeOfEnergySelected = it.typeOfEnergySelected.plus(i to true))
                        }
                    }
                }
            }
        }
    }

    private fun extractWriteResult(data: String): Boolean {
        if (data.startsWith(">SR=")) {
            // response of save data to device
            val cutData = data.substring(4)
            // Only the exact payload "1" counts as success; anything else, including "01" or "",
            // counts as failure.
            val isSuccess = cutData == "1"
            // sending message about data status
            _vehicleInformationUiState.update {
                it.copy(writeResult = isSuccess)
            }
            // end of process
            if (vehicleInformationUiState.value.isSaveDataProcess) {
                _vehicleInformationUiState.update {
                    it.copy(isSaveDataProcess = false)
                }
            }

            // Only a successful write reaches saveDataToDb, so the database stores only data the
            // device accepted.
            if (isSuccess) {
                saveDataToDb()
            }

            return true
        }

        return false
    }

    /**
     * Expects "deviceTime;runtime", both in seconds, and converts them to milliseconds for
     * formatting. For example, runtime 3600 becomes 3600000. Other part counts still return true
     * but change nothing, and a non-numeric part throws NumberFormatException from toLong.
     */
    private fun extractDeviceRuntime(s: String): Boolean {
        if (s.startsWith(">TW=")) {
            val cutData = s.substring(4)
            val parts = cutData.split(";")
            if (parts.size == 2) {
                val deviceTime = parts[0].toLong()
                val runtime = parts[1].toLong()
                val dateTimeString = UtilsService.unixTimeToDateTimeString(deviceTime * 1000)
                val diffString = UtilsService.unixTimeToTimeString(runtime * 1000)

                // device information screen
                _deviceInformationUiState.update {
                    it.copy(deviceTime = dateTimeString, deviceRuntime = diffString)
                }
            }

            return true
        }

        return false
    }

    /**
     * The ">MN=" payload is stored unchanged as the IMEI.
     */
    private fun extractImeiNumber(s: String): Boolean {
        if (s.startsWith(">MN=")) {
            val cutData = s.substring(4)

            // device information screen
            _deviceInformationUiState.update {
                it.copy(imeiNumber = cutData)
            }

            return true
        }

        return false
    }

    private fun extractSwVersion(s: String): Boolean {
        if (s.startsWith(">USW=")) {
            val cutData = s.substring(5)

            // device information screen
            _deviceInformationUiState.update {
                it.copy(swVersion = cutData)
            }

            return true
        }

        return false
    }

    /**
     * Missing parts become null. For example, "12.1" sets battery to "12.1" and power to null.
     */
    private fun extractPower(s: String): Boolean {
        if (s.startsWith(">PB=")) {
            val cutData = s.substring(4)
            val parts = cutData.split(";")

            // device information screen
            _deviceInformationUiState.update {
                it.copy(
                    battery = parts.getOrNull(0),
                    power = parts.getOrNull(1)
                )
            }

            return true
        }

        return false
    }

    /**
     * Any ignition value is stored. The value "1" also resets isIgnitionOffDialogShowed to false.
     */
    private fun extractIgnition(s: String): Boolean {
        if (s.startsWith(">IG=")) {
            val cutData = s.substring(4)

            // device information screen
            _deviceInformationUiState.update {
                it.copy(ignition = cutData)
            }

            if (cutData == "1") {
                setIgnitionOffDialogShowed(false)
            }

            return true
        }

        return false
    }

    /**
     * Only part 0 (the satellite count) and part 5 are shown. Datum code 0 or 1 is shown by name,
     * and any other value is shown raw.
     */
    private fun extractSatellites(s: String): Boolean {
        if (s.startsWith(">GS=")) {
            val cutData = s.substring(4)
            val parts = cutData.split(";")

            // device information screen
            _deviceInformationUiState.update {
                it.copy(
                    satellites = parts.getOrNull(0),
                    system = if (parts.getOrNull(5) == "0") "ПЗ.90" else if (parts.getOrNull(5) == "1") "WGS-84" else parts.getOrNull(5)
                )
            }

            return true
        }

        return false
    }

    /**
     * Latitude and longitude are stored as unparsed strings, and missing parts become null.
     */
    private fun extractCoordinates(s: String): Boolean {
        if (s.startsWith(">GK=")) {
            val cutData = s.substring(4)
            val parts = cutData.split(";")

            // device information screen
            _deviceInformationUiState.update {
                it.copy(latitude = parts.getOrNull(0), longitude = parts.getOrNull(1))
            }

            return true
        }

        return false
    }

    /**
     * The tilt text is stored unchanged.
     */
    private fun extractTilt(s: String): Boolean {
        if (s.startsWith(">PI=")) {
            val cutData = s.substring(4)

            // device information screen
            _deviceInformationUiState.update {
                it.copy(tilt = cutData)
            }

            return true
        }

        return false
    }
}
