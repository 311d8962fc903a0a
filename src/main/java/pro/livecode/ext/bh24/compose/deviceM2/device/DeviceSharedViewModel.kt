/*
 * Holds the state shared by the device screens: the BLE link, a colored log of sent and received
 * lines, parsed device details and an editable vehicle configuration form. Once setBleService is
 * called, two collector jobs feed each incoming line through incrementLogCountReceived and
 * parseReceivedData. parseReceivedData hands the line to the first extractor whose prefix matches,
 * and that extractor updates one or both state flows. requestData starts a polling timer and an
 * info request, and the >SF= reply stops the timer and fills the form. Each form edit re-runs
 * checkRequiredFields, and sendDataToDevice encodes the form as tag-length records with a size
 * prefix, CRC16 and Base64, then marks a save in progress until an >SR= reply arrives.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device

import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import kotlin.experimental.xor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.data.TypeOfVehicleOption
import pro.livecode.ext.bh24.service.BleService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.DeviceInformationViewState
import pro.livecode.ext.bh24.state.DeviceLogViewState
import pro.livecode.ext.bh24.state.VehicleInformationViewState

/**
 * Every state change goes through MutableStateFlow.update, which may re-run its lambda if another
 * change lands at the same moment, so the lambdas here only build new copies from the current
 * state.
 */
class DeviceSharedViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stays null until setBleService is called. Until then sendData still logs and counts each
     * line, but nothing reaches a device, and disconnect does nothing.
     */
    private var bleService: BleService? = null

    /**
     * Marked internal so code elsewhere in the module can set it, while screens collect only the
     * read-only deviceDisconnected view.
     */
    internal val _deviceDisconnected = MutableStateFlow(false)
    val deviceDisconnected = _deviceDisconnected.asStateFlow()

    /**
     * Holds the styled log text, the sent and received counters, the watch-mode flag and the
     * manual input text.
     */
    private val _logUiState = MutableStateFlow(DeviceLogViewState())
    val logUiState = _logUiState.asStateFlow()

    private val _vehicleInformationUiState = MutableStateFlow(VehicleInformationViewState())
    val vehicleInformationUiState = _vehicleInformationUiState.asStateFlow()

    private val _deviceInformationUiState = MutableStateFlow(DeviceInformationViewState())
    val deviceInformationUiState = _deviceInformationUiState.asStateFlow()

    /**
     * Runs for at most 60 s and sends the same request every 2 s. extractVehicleInformation
     * cancels it when an >SF= line arrives, so the request repeats only until that reply comes or
     * the minute runs out.
     */
    private val vehicleInformationTimer = object : CountDownTimer(60 * 1000, 2000) {
        override fun onTick(millisUntilFinished: Long) {
            sendData(">D 15")
        }
        override fun onFinish() { }
    }

    private val application = application

    /**
     * Each call starts a new pair of collectors. Pairs started by earlier calls keep running until
     * viewModelScope ends, so calling this twice gives doubled logging and parsing.
     */
    fun setBleService(bleService: BleService) {
        this.bleService = bleService
        subscribeToBleService()
    }

    /**
     * The timer runs outside viewModelScope and must be cancelled here. Coroutines started in
     * viewModelScope are cancelled by the framework when the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        vehicleInformationTimer.cancel()
    }

    private fun subscribeToBleService() {
        bleService?.let { service ->
            viewModelScope.launch {
                // The job object is called as a function with the launched coroutine's scope, so
                // it lives only as long as viewModelScope.
                ConnectedStateCollectionJob(service, this@DeviceSharedViewModel)(this)
            }
            viewModelScope.launch {
                ReceivedDataCollectionJob(service, this@DeviceSharedViewModel)(this)
            }
        }
    }

    /**
     * The line is logged and counted before it is handed to the service, so it appears in the log
     * even when bleService is null.
     */
    fun sendData(data: String) {
        incrementLogCountSent(data)
        bleService?.sendData(data)
    }

    fun onLogWatchModeChange(isWatchMode: Boolean) {
        _logUiState.update { currentState ->
            currentState.copy(isWatchMode = isWatchMode)
        }
    }

    /**
     * Resets the text and both counters but leaves the input text and the watch mode unchanged.
     */
    fun onClearLogClick() {
        _logUiState.update { currentState ->
            currentState.copy(
                log = AnnotatedString(""),
                received = 0,
                sent = 0,
            )
        }
    }

    fun onLogInputTextChange(inputText: String) {
        _logUiState.update { currentState ->
            currentState.copy(inputText = inputText)
        }
    }

    /**
     * An empty input sends nothing. A non-empty input is sent as typed and stays in the field
     * afterwards.
     */
    fun onLogSendClick() {
        if (_logUiState.value.inputText.isEmpty()) return
        sendData(_logUiState.value.inputText)
    }

    /**
     * Writes only the plain characters of the log, so the time and direction colors are lost. The
     * file name carries the current date-time from UtilsService.
     */
    fun saveLogToFile(context: Context) {
        val logText = _logUiState.value.log.text
        val currentTime = UtilsService.unixTimeToDateTimeString(System.currentTimeMillis())

        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "bh24_device_log_$currentTime.txt")
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
        // RELATIVE_PATH and MediaStore.Downloads are only available from Android 10 (API 29).
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

        val contentResolver: ContentResolver = context.contentResolver
        // insert can return null, and then nothing is written and no error is reported.
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        uri?.let {
            // use closes the stream even if write throws. If openOutputStream returns null, the
            // write is skipped.
            contentResolver.openOutputStream(it).use { outputStream ->
                outputStream?.write(logText.toByteArray())
            }
        }
    }

    /**
     * Only forwards to requestDeviceData, which does its sends after delays, so this returns right
     * away.
     */
    fun requestData() {
        requestDeviceData()
    }

    fun disconnect() {
        bleService?.disconnect()
    }

    // TabVehicleInformation UI ViewModel events

    fun onVehicleVinChanged(vehicleVin: String) {
        // The VIN is stored in upper case, so the upper-case-only regex in isVinValid accepts
        // input typed in lower case.
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(vehicleVin = vehicleVin.uppercase())
        }
        // Every form edit ends with this call, so isSaveBtnEnabled and isVehicleVinInvalid always
        // match the latest field values.
        checkRequiredFields()
    }

    fun onTypeOfVehicleExpandedChanged(typeOfVehicleExpanded: Boolean) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(typeOfVehicleExpanded = typeOfVehicleExpanded)
        }
    }

    fun onTypeOfVehicleSelectedChanged(typeOfVehicleSelected: TypeOfVehicleOption) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(typeOfVehicleSelected = typeOfVehicleSelected)
        }
        checkRequiredFields()
    }

    fun onCourseChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(changingCourse = value)
        }
        checkRequiredFields()
    }

    fun onMessageSendIntervalOnIgnitionOnChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(messageSendIntervalOnIgnitionOn = value)
        }
        checkRequiredFields()
    }

    fun onMessageSendIntervalOnIgnitionOffChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(messageSendIntervalOnIgnitionOff = value)
        }
        checkRequiredFields()
    }

    fun onDistanceChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(changingDistance = value)
        }
        checkRequiredFields()
    }

    fun onMicLevelChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(micLevel = value)
        }
        checkRequiredFields()
    }

    fun onSpeakerLevelChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(speakerLevel = value)
        }
        checkRequiredFields()
    }

    fun onMonitorServerAddressChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(monitorServerAddress = value)
        }
        checkRequiredFields()
    }

    fun onMonitorServerPortChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(monitorServerPort = value)
        }
        checkRequiredFields()
    }

    fun onApnStringChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(apnString = value)
        }
        checkRequiredFields()
    }

    fun onApnLoginChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(apnLogin = value)
        }
        checkRequiredFields()
    }

    fun onApnPasswordChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(apnPassword = value)
        }
        checkRequiredFields()
    }

    fun onTerminalIdChanged(value: String) {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(terminalId = value)
        }
        checkRequiredFields()
    }

    fun clearSendDataStatus() {
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(writeResult = null)
        }
    }

    /**
     * Flips only the entry whose key equals itemId. An unknown itemId leaves the map unchanged,
     * because mapValues keeps the existing keys.
     */
    fun onTypeOfEnergyChanged(itemId: Int) {
        _vehicleInformationUiState.update { currentState ->
            val updatedTypeOfEnergy = currentState.typeOfEnergySelected.mapValues { (id, isSelected) ->
                if (id == itemId) !isSelected else isSelected
            }
            currentState.copy(typeOfEnergySelected = updatedTypeOfEnergy)
        }
        checkRequiredFields()
    }

    /**
     * Packet layout before encoding: one signature byte 0x01, a 2-byte little-endian count of the
     * record bytes, the records, then a 2-byte CRC. Each record is two identifier bytes, a
     * one-byte length and the value. The field texts are parsed here with no checks, so an empty
     * or non-numeric numeric field throws NumberFormatException. Callers rely on the save button,
     * which checkRequiredFields enables only when those fields parse.
     */
    fun sendDataToDevice() {
        // Signature
        val signatureBytes: ByteArray = byteArrayOf(0x01)
        // Data
        var dataBytes: ByteArray = ByteArray(0)

        // VIN
        val dataValueVehicleVin = vehicleInformationUiState.value.vehicleVin.toByteArray(Charsets.UTF_8)
        // The record is written only for a non-empty VIN. Its length byte is the UTF-8 byte count.
        if (dataValueVehicleVin.isNotEmpty()) {
            val dataTagVehicleVin = 0x11.toByte()
            val dataSizeVehicleVin = 0x03.toByte()
            val dataLengthVehicleVin = dataValueVehicleVin.size.toByte()
            // The tag byte and size byte, read back as a little-endian short, give the identifier
            // that extractVehicleInformation matches: 0x11, 0x03 gives 0x0311 = 785.
            dataBytes = dataBytes + dataTagVehicleVin + dataSizeVehicleVin + dataLengthVehicleVin + dataValueVehicleVin
        }

        // TYPE OF VEHICLE
        vehicleInformationUiState.value.typeOfVehicleSelected?.also { typeOfVehicle ->
            val dataValueTypeOfVehicle = ByteBuffer
                .allocate(2)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putShort(
                    vehicleInformationUiState.value.typeOfVehicleOptions.filter { it.value == typeOfVehicle.value }.keys.firstOrNull()?.toShort() ?: 0
                )
                .array()
            // The value is the options-map key whose option value equals the selected option's
            // value, written as a little-endian short. If no key matches, 0 is sent. The pair
            // 0x12, 0x03 reads back as 786.
            if (dataValueTypeOfVehicle.isNotEmpty()) {
                val dataTagTypeOfVehicle = 0x12.toByte()
                val dataSizeTypeOfVehicle = 0x03.toByte()
                val dataLengthTypeOfVehicle = dataValueTypeOfVehicle.size.toByte()
                dataBytes = dataBytes + dataTagTypeOfVehicle + dataSizeTypeOfVehicle + dataLengthTypeOfVehicle + dataValueTypeOfVehicle
            }
        }

        // TYPE OF ENERGY
        vehicleInformationUiState.value.typeOfEnergySelected
            .filter { it.value }
            .also { filtered ->
                if (filtered.isNotEmpty()) {
                    // Переворачиваем строку
                    val dataValueTypeOfEnergyBinaryStr = vehicleInformationUiState.value.typeOfEnergySelected
                        .values
                        .joinToString("") { if (it) "1" else "0" }
                        .reversed()
                    // The map values in iteration order become bits 0, 1, 2… of the number. For
                    // example {0:true, 1:true, 2:false} joins to "110", reverses to "011" and
                    // gives 3. The record is skipped when no entry is selected. The pair 0x13,
                    // 0x03 reads back as 787.
                    val dataValueTypeOfEnergy = ByteBuffer
                        .allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort(convertBinaryToDecimal(dataValueTypeOfEnergyBinaryStr).toShort())
                        .array()
                    if (dataValueTypeOfEnergy.isNotEmpty()) {
                        val dataTagTypeOfEnergy = 0x13.toByte()
                        val dataSizeTypeOfEnergy = 0x03.toByte()
                        val dataLengthTypeOfEnergy = dataValueTypeOfEnergy.size.toByte()
                        dataBytes = dataBytes + dataTagTypeOfEnergy + dataSizeTypeOfEnergy + dataLengthTypeOfEnergy + dataValueTypeOfEnergy
                    }
                }
            }

        // TERMINAL ID
        vehicleInformationUiState.value.terminalId
            .also { terminalIdString ->
                if (terminalIdString.isNotEmpty()) {
                    // Skipped when the terminal ID is empty. Otherwise it must fit a Short
                    // (-32768..32767), which checkRequiredFields also requires. The pair 0x04,
                    // 0x04 reads back as 1028.
                    val dataValueTerminalId = ByteBuffer
                        .allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort(vehicleInformationUiState.value.terminalId.toShort())
                        .array()
                    if (dataValueTerminalId.isNotEmpty()) {
                        val dataTagTerminalId = 0x04.toByte()
                        val dataSizeTerminalId = 0x04.toByte()
                        val dataLengthTerminalId = dataValueTerminalId.size.toByte()
                        dataBytes = dataBytes + dataTagTerminalId + dataSizeTerminalId + dataLengthTerminalId + dataValueTerminalId
                    }
                }
            }

        // MONITORING SERVER
        (vehicleInformationUiState.value.monitorServerAddress + ":" + vehicleInformationUiState.value.monitorServerPort)
            .also { monitorServerAddress ->
                val dataValueMonitorServer = monitorServerAddress.toByteArray(Charsets.UTF_8)
                // The joined text always contains ":", so this record is written even when address
                // and port are both blank. The pair 0x04, 0x02 reads back as 516.
                if (dataValueMonitorServer.isNotEmpty()) {
                    val dataTagMonitorServer = 0x04.toByte()
                    val dataSizeMonitorServer = 0x02.toByte()
                    val dataLengthMonitorServer = dataValueMonitorServer.size.toByte()
                    dataBytes = dataBytes + dataTagMonitorServer + dataSizeMonitorServer + dataLengthMonitorServer + dataValueMonitorServer
                }
            }

        // APN
        if (vehicleInformationUiState.value.apnString.isNotEmpty() ||
            vehicleInformationUiState.value.apnLogin.isNotEmpty() ||
            vehicleInformationUiState.value.apnPassword.isNotEmpty()) {
            (vehicleInformationUiState.value.apnString+","+vehicleInformationUiState.value.apnLogin+","+vehicleInformationUiState.value.apnPassword)
                .also { apnInfo ->
                    val dataValueAPN = apnInfo.toByteArray(Charsets.UTF_8)
                    // Written when any of the three APN fields is non-empty, as
                    // "apn,login,password" with empty parts kept in place.
                    // extractVehicleInformation splits it on commas in the same order. The pair
                    // 0x03, 0x02 reads back as 515.
                    if (dataValueAPN.isNotEmpty()) {
                        val dataTagAPN = 0x03.toByte()
                        val dataSizeAPN = 0x02.toByte()
                        val dataLengthAPN = dataValueAPN.size.toByte()
                        dataBytes = dataBytes + dataTagAPN + dataSizeAPN + dataLengthAPN + dataValueAPN
                    }
                }
        }

        // MESSAGE SEND INTERVAL ON IGNITION ON
        vehicleInformationUiState.value.messageSendIntervalOnIgnitionOn
            .also { intervalStr ->
                val dataValueMIIG1 = ByteBuffer
                    .allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(vehicleInformationUiState.value.messageSendIntervalOnIgnitionOn.toShort())
                    .array()
                // Always written, as a little-endian short. The pair 0x62, 0x02 reads back as 610.
                if (dataValueMIIG1.isNotEmpty()) {
                    val dataTagMIIG1 = 0x62.toByte()
                    val dataSizeMIIG1 = 0x02.toByte()
                    val dataLengthMIIG1 = dataValueMIIG1.size.toByte()
                    dataBytes = dataBytes + dataTagMIIG1 + dataSizeMIIG1 + dataLengthMIIG1 + dataValueMIIG1
                }
            }

        // MESSAGE SEND INTERVAL ON IGNITION OFF
        vehicleInformationUiState.value.messageSendIntervalOnIgnitionOff
            .also { intervalStr ->
                val dataValueMIIG0 = ByteBuffer
                    .allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(vehicleInformationUiState.value.messageSendIntervalOnIgnitionOff.toShort())
                    .array()
                // Always written, as a little-endian short. The pair 0x63, 0x02 reads back as 611.
                if (dataValueMIIG0.isNotEmpty()) {
                    val dataTagMIIG0 = 0x63.toByte()
                    val dataSizeMIIG0 = 0x02.toByte()
                    val dataLengthMIIG0 = dataValueMIIG0.size.toByte()
                    dataBytes = dataBytes + dataTagMIIG0 + dataSizeMIIG0 + dataLengthMIIG0 + dataValueMIIG0
                }
            }

        // COURSE
        vehicleInformationUiState.value.changingCourse
            .also { courseStr ->
                val dataValueCourse = ByteBuffer
                    .allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(vehicleInformationUiState.value.changingCourse.toShort())
                    .array()
                // Always written, as a little-endian short. The pair 0x65, 0x02 reads back as 613.
                if (dataValueCourse.isNotEmpty()) {
                    val dataTagCourse = 0x65.toByte()
                    val dataSizeCourse = 0x02.toByte()
                    val dataLengthCourse = dataValueCourse.size.toByte()
                    dataBytes = dataBytes + dataTagCourse + dataSizeCourse + dataLengthCourse + dataValueCourse
                }
            }

        // DISTANCE
        vehicleInformationUiState.value.changingDistance
            .also { distanceStr ->
                val dataValueDistance = ByteBuffer
                    .allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((vehicleInformationUiState.value.changingDistance.toInt() / 100).toShort())
                    .array()
                // The value is sent in units of 100 with integer division, and the reader
                // multiplies by 100. For example 1250 is sent as 12 and shown as 1200 after the
                // next read. The pair 0x64, 0x02 reads back as 612.
                if (dataValueDistance.isNotEmpty()) {
                    val dataTagDistance = 0x64.toByte()
                    val dataSizeDistance = 0x02.toByte()
                    val dataLengthDistance = dataValueDistance.size.toByte()
                    dataBytes = dataBytes + dataTagDistance + dataSizeDistance + dataLengthDistance + dataValueDistance
                }
            }

        // MIC LEVEL
        vehicleInformationUiState.value.micLevel
            .also { micLevelStr ->
                val dataValueMicLevel = ByteBuffer
                    .allocate(1)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(vehicleInformationUiState.value.micLevel.toByte())
                    .array()
                // Mic and speaker levels are single bytes, and checkRequiredFields keeps them in
                // 0..10. The pairs 0x17, 0x04 and 0x18, 0x04 read back as 1047 and 1048.
                if (dataValueMicLevel.isNotEmpty()) {
                    val dataTagMicLevel = 0x17.toByte()
                    val dataSizeMicLevel = 0x04.toByte()
                    val dataLengthMicLevel = dataValueMicLevel.size.toByte()
                    dataBytes = dataBytes + dataTagMicLevel + dataSizeMicLevel + dataLengthMicLevel + dataValueMicLevel
                }
            }

        // SPEAKER LEVEL
        vehicleInformationUiState.value.speakerLevel
            .also { speakerLevelStr ->
                val dataValueSpeakerLevel = ByteBuffer
                    .allocate(1)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(vehicleInformationUiState.value.speakerLevel.toByte())
                    .array()
                if (dataValueSpeakerLevel.isNotEmpty()) {
                    val dataTagSpeakerLevel = 0x18.toByte()
                    val dataSizeSpeakerLevel = 0x04.toByte()
                    val dataLengthSpeakerLevel = dataValueSpeakerLevel.size.toByte()
                    dataBytes = dataBytes + dataTagSpeakerLevel + dataSizeSpeakerLevel + dataLengthSpeakerLevel + dataValueSpeakerLevel
                }
            }

        // CRC
        // Если избранные данные пустые, то входные параметры игнорируем
        if (dataBytes.isEmpty()) return
        // Counts only the record bytes, not the signature or CRC. For example, a VIN record of 3 +
        // 17 bytes alone gives 20, stored as 0x14, 0x00.
        val dataBytesSize = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(dataBytes.size.toShort()).array()
        val dataBytesWithCheckSum = signatureBytes + dataBytesSize + dataBytes
        val type = "*CONF*"
        val deviceInputPassword = "123456"
        // The CRC covers signature, size and records but not the text prefix. It is appended after
        // them and Base64-encoded together with them.
        val crcCheckSum = calculateCRC16(dataBytesWithCheckSum)
        // The final line is a fixed device password, then the type marker, then the Base64 text,
        // all as one string.
        val sentString = deviceInputPassword + type + byteArrayToBase64(dataBytesWithCheckSum + crcCheckSum)

        // The whole encoded line is logged and counted like any other sent command.
        incrementLogCountSent(sentString)
        bleService?.sendData(sentString)

        // Set only after the send call. extractWriteResult clears it when the >SR= reply is
        // parsed.
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(isSaveDataProcess = true)
        }
    }

    /**
     * A null command is ignored completely: it is neither logged nor counted.
     */
    private fun incrementLogCountSent(command: String?) {
        command?.let {
            addLogLine(command, isSend = true)
            _logUiState.update { currentState ->
                currentState.copy(sent = currentState.sent + 1)
            }
        }
    }

    /**
     * The receive counterpart of incrementLogCountSent, called for each received line. A null line
     * is likewise neither logged nor counted.
     */
    internal fun incrementLogCountReceived(command: String?) {
        command?.let {
            addLogLine(command)
            _logUiState.update { currentState ->
                currentState.copy(received = currentState.received + 1)
            }
        }
    }

    /**
     * Uses the standard java.util Base64 alphabet with padding and no line breaks.
     */
    private fun byteArrayToBase64(data: ByteArray): String {
        return Base64.getEncoder().encodeToString(data)
    }

    /**
     * Bitwise CRC-16 with start value 0xFFFF and polynomial 0x1021, shifting out the most
     * significant bit first, with no reflection and no final XOR (the CCITT-FALSE parameters).
     */
    private fun calculateCRC16(bytes: ByteArray): ByteArray {
        // As a Short, -1 is the bit pattern 0xFFFF.
        var crc: Short = -1
        for (b in bytes) {
            // toInt sign-extends a negative byte, but toShort keeps only the low 16 bits, so byte
            // 0xFF contributes exactly 0xFF00.
            crc = crc xor (b.toInt() shl 8).toShort()
            for (i in 0..7) {
                // Tests bit 15 of the register. Masking with 0x8000 gives the same answer even
                // though toInt sign-extends.
                crc = if ((crc.toInt() and 0x8000) > 0) {
                    (crc.toInt() shl 1 xor 4129).toShort()
                } else {
                    (crc.toInt() shl 1).toShort()
                }
            }
        }
        // ByteBuffer defaults to big-endian, so the CRC's high byte comes first, while the size
        // and values use little-endian.
        return ByteBuffer.allocate(Short.SIZE_BYTES).putShort(crc).array()
    }

    /**
     * The first delay lets the link settle, then the polling timer starts, and one second later
     * the info request follows. Because this runs in viewModelScope, it stops if the model is
     * cleared.
     */
    private fun requestDeviceData() {
        viewModelScope.launch {
            delay(1000)
            vehicleInformationTimer.start()
            delay(1000)
            sendData(">I 0")
        }
    }

    /**
     * toIntOrNull() gives null for empty text and for digits past Int, so those fail their range
     * instead of throwing while typing. Ranges: port 1..65535, both intervals 1..1000, course
     * 1..360, distance 1..10000, mic and speaker 0..10. A terminal ID, if given, must fit a
     * Short.
     */
    private fun checkRequiredFields() {
        // A value that is null because it did not parse is never in any range, so blank fields,
        // and "-1" values loaded from the device, keep the save button disabled. VIN, vehicle type
        // and energy selection do not affect the button.
        val requiredFieldsFilled = _vehicleInformationUiState.value.run {
            monitorServerAddress.isNotEmpty() && monitorServerPort.toIntOrNull() in 1..65535 &&
            (terminalId.isEmpty() || terminalId.toShortOrNull() != null) &&
            messageSendIntervalOnIgnitionOn.toIntOrNull() in 1..1000 &&
            messageSendIntervalOnIgnitionOff.toIntOrNull() in 1..1000 &&
            changingCourse.toIntOrNull() in 1..360 &&
            changingDistance.toIntOrNull() in 1..10000 &&
            micLevel.toIntOrNull() in 0..10 &&
            speakerLevel.toIntOrNull() in 0..10
        }

        // An empty VIN counts as valid here, because the VIN is optional in sendDataToDevice.
        val vehicleVinError = _vehicleInformationUiState.value.run {
            vehicleVin.isNotEmpty() && !isVinValid(vehicleVin)
        }

        // Both flags are written in one update, so the screen never sees one flag changed without
        // the other.
        _vehicleInformationUiState.update { currentState ->
            currentState.copy(
                isSaveBtnEnabled = requiredFieldsFilled,
                isVehicleVinInvalid = vehicleVinError
            )
        }
    }

    /**
     * Accepts exactly 17 digits or upper-case letters, excluding I, O and Q. The regex is built
     * again on every call.
     */
    private fun isVinValid(vin: String): Boolean {
        val vinRegex = "^[A-HJ-NPR-Z\\d]{17}$".toRegex()
        return vinRegex.matches(vin)
    }

    /**
     * Each entry is the time in gray, then the line in yellow when sent or green when received,
     * ending with a newline. The log keeps growing until onClearLogClick empties it.
     */
    private fun addLogLine(line: String, isSend: Boolean = false) {
        _logUiState.update { currentState ->
            val currentTime = UtilsService.unixTimeToTimeString(System.currentTimeMillis())
            val annotatedString = buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Gray)) {
                    append("$currentTime: ")
                }
                withStyle(style = SpanStyle(color = if (isSend) Color.Yellow else Color.Green)) {
                    append("${line}\n")
                }
            }
            // AnnotatedString plus keeps the existing spans and adds the new ones after them.
            currentState.copy(log = currentState.log + annotatedString)
        }
    }

    /**
     * The first extractor whose prefix matches handles the line and the rest are skipped. A line
     * that matches none changes no state, but it was already logged by incrementLogCountReceived.
     */
    internal fun parseReceivedData(data: String) {
        if (extractIccIdNumber(data)) return
        if (extractSerialNumber(data)) return
        if (extractDeviceStatus(data)) return
        if (extractVehicleInformation(data)) return
        if (extractWriteResult(data)) return
        if (extractHwVersion(data)) return
        if (extractDeviceRuntime(data)) return
        if (extractML(data)) return
        if (extractImeiNumber(data)) return
        if (extractSwVersion(data)) return
        if (extractPower(data)) return
        if (extractIgnition(data)) return
        if (extractSatellites(data)) return
        if (extractCoordinates(data)) return
    }

    /**
     * Negative numbers come out as their full 32-bit two's-complement form. Longer strings are not
     * cut to length.
     */
    private fun convertToBinary(number: Int, length: Int): String {
        return Integer.toBinaryString(number).padStart(length, '0')
    }

    /**
     * Throws NumberFormatException on an empty string or on any character other than 0 and 1.
     */
    private fun convertBinaryToDecimal(binary: String): Int {
        return binary.toInt(2)
    }

    /**
     * The text after ">UHW=" is stored unchanged as hwVersion. When it has exactly one dot, the
     * part before the dot gives terminalName: a model name for 1, 2 or 3, otherwise that part as
     * it stands.
     */
    private fun extractHwVersion(string: String): Boolean {
        if (string.startsWith(">UHW=")) {
            val dataSplit: String = string.substring(5)
            val data: String
            val dataSplitVersion = dataSplit.split(".")
            // For example "7.2" gives terminalName "7", while "1.2.3" splits into three parts and
            // gives an empty terminalName.
            if (dataSplitVersion.size == 2) {
                data = when (dataSplitVersion[0]) {
                    "1" -> "БГ24-УВЭОС-М1"
                    "2" -> "БГ24-АСН-М2"
                    "3" -> "БГ24-УВЭОС-М3"
                    else -> dataSplitVersion[0]
                }
            }
            else data = ""
            // This extractor also writes into the vehicle form state, not only device information.
            _vehicleInformationUiState.update { currentState ->
                currentState.copy(terminalName = data)
            }
            _deviceInformationUiState.update { currentState ->
                currentState.copy(hwVersion = dataSplit)
            }
            return true
        }
        return false
    }

    /**
     * Unpacks a decimal status word into bit fields. The two-bit and three-bit groups are stored
     * as decimal strings.
     */
    private fun extractDeviceStatus(string: String): Boolean {
        if (string.startsWith(">DS2=")) {
            var data: String = string.substring(5)
            // After reversal, index k holds bit k. The value must parse as a signed Int, otherwise
            // toInt throws NumberFormatException. For example 12 (binary 1100) gives gsmModule =
            // bits 2..4 = 3.
            data = convertToBinary(data.toInt(), 32).reversed()
            _deviceInformationUiState.update { currentState ->
                currentState.copy(
                    accelerometer = extractBits(data, 0, 1).toString(),
                    gsmModule = extractBits(data, 2, 4).toString(),
                    simCard1 = extractBits(data, 6, 8).toString(),
                    simCard2 = extractBits(data, 9, 11).toString(),
                    serverCommunication = extractBits(data, 14, 15).toString(),
                    navigationModule = extractBits(data, 20, 21).toString(),
                )
            }
            return true
        }
        return false
    }

    /**
     * The end bit is inclusive. The slice runs from low bit to high bit, so it is reversed back
     * before base-2 parsing to give the field's number.
     */
    private fun extractBits(binary: String, startBit: Int, endBit: Int): Int {
        val extractedBits = binary.substring(startBit, endBit + 1)
        return extractedBits.reversed().toInt(2)
    }

    /**
     * The same string fills both deviceNumber in the vehicle form and serialNumber in device
     * information.
     */
    private fun extractSerialNumber(string: String): Boolean {
        if (string.startsWith(">DN=")) {
            val data: String = string.substring(4)
            _vehicleInformationUiState.update { currentState ->
                currentState.copy(deviceNumber = data)
            }
            _deviceInformationUiState.update { currentState ->
                currentState.copy(serialNumber = data)
            }
            return true
        }
        return false
    }

    /**
     * Stores the text after ">SID1=" unchanged as iccIdNumber.
     */
    private fun extractIccIdNumber(string: String): Boolean {
        if (string.startsWith(">SID1=")) {
            val data: String = string.substring(6)
            _deviceInformationUiState.update { currentState ->
                currentState.copy(iccIdNumber = data)
            }
            return true
        }
        return false
    }

    /**
     * Stops the polling timer and clears isFirstTimeLoading as soon as the prefix matches, before
     * decoding. So a reply that then fails to decode still ends the polling.
     */
    private fun extractVehicleInformation(data: String): Boolean {
        // >SF=*Data*
        if (data.startsWith(">SF=")) {
            vehicleInformationTimer.cancel()
            _deviceInformationUiState.update { currentState ->
                currentState.copy(isFirstTimeLoading = false)
            }
            // Double quotes are removed before decoding. Other characters that are not Base64 make
            // decode throw IllegalArgumentException.
            val dataFix = data.substring(4).replace("\"", "")
            val dataDecoded = Base64.getDecoder().decode(dataFix)
            // Throws if the decoded data is empty. Only type 1 is parsed into records. For any
            // other type the form is still overwritten below, with -1 values and blanks.
            val responseType = dataDecoded[0]
            var vehicleVin = ""
            var monitoringServer = ""
            var apn = ""
            var terminalId: Short = -1
            var typeOfVehicle: Short = -1
            var typeOfEnergy: Short = -1
            var messageSendIntervalOnIgnitionOn: Short = -1
            var messageSendIntervalOnIgnitionOff: Short = -1
            var changingCourse: Short = -1
            var changingDistance = -1
            var micLevel: Byte = -1
            var speakerLevel: Byte = -1
            if (responseType.toInt() == 1) {
                // Starts after the type byte and the 2-byte size, the same header that
                // sendDataToDevice writes.
                var i = 3
                while (i < dataDecoded.size) {
                    // At least three bytes (identifier and length) must remain, otherwise the loop
                    // ends and values read so far are kept.
                    if (i + 2 < dataDecoded.size) {
                        // For example, bytes 0x17, 0x04 give 0x0417 = 1047, the mic level
                        // identifier.
                        val dataTag = ByteBuffer.wrap(dataDecoded.sliceArray(i..i+1)).order(ByteOrder.LITTLE_ENDIAN).short
                        // The length byte is read as unsigned, so one record can hold 0..255 value
                        // bytes.
                        val dataLength = dataDecoded[i+2].toInt() and 0xFF
                        // A record whose length runs past the end stops parsing. Fields read
                        // before it are kept.
                        if (i + 3 + dataLength > dataDecoded.size) break
                        // Sliced only for known tags, so unknown tags never read past the buffer
                        val dataValue by lazy { dataDecoded.sliceArray(i+3 until i+3+dataLength) }
                        when (dataTag) {
                            1047.toShort() -> {
                                micLevel = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).get(0)
                            }
                            1048.toShort() -> {
                                speakerLevel = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).get(0)
                            }
                            610.toShort() -> {
                                messageSendIntervalOnIgnitionOn = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            611.toShort() -> {
                                messageSendIntervalOnIgnitionOff = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            612.toShort() -> {
                                // Значение представлено в 100 метров, поэтому множитель 100 для отображения
                                changingDistance = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short.toInt() * 100
                            }
                            613.toShort() -> {
                                changingCourse = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            515.toShort() -> {
                                apn = String(dataValue, Charsets.UTF_8).replace("\u0000", "").trim()
                            }
                            516.toShort() -> {
                                monitoringServer = String(dataValue, Charsets.UTF_8).replace("\u0000", "").trim()
                            }
                            1028.toShort() -> {
                                terminalId = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            785.toShort() -> {
                                vehicleVin = String(dataValue, Charsets.UTF_8).replace("\u0000", "").trim()
                            }
                            786.toShort() -> {
                                typeOfVehicle = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            787.toShort() -> {
                                typeOfEnergy = ByteBuffer.wrap(dataValue).order(ByteOrder.LITTLE_ENDIAN).short
                            }
                            else -> { }
                        }
                        // Steps past the identifier, the length byte and the value. Unknown
                        // identifiers are skipped the same way.
                        i += 3 + dataLength
                    } else { break }
                }
                // A missing energy record leaves -1, which skips the bit update. A short with its
                // top bit set is negative and is skipped too.
                if (typeOfEnergy >= 0) {
                    val typeOfEnergyBinaryStr = convertToBinary(typeOfEnergy.toInt(), 32).reversed()
                    parseVehiclePropulsionStorageTypeBinary(typeOfEnergyBinaryStr)
                }
            }

            // When no option key equals the received code, the result is null and the current
            // selection is kept.
            val typeOfVehicleOption = _vehicleInformationUiState.value.typeOfVehicleOptions.filter { it.key == typeOfVehicle.toInt() }.firstNotNullOfOrNull {
                TypeOfVehicleOption(it.key, it.value)
            }

            // Only the first two colon-separated parts are used, so an address that has more
            // colons gets a wrong port.
            val monitoringServerFixArray = monitoringServer.split(":")

            // A comma inside any APN value moves the following parts into the wrong fields.
            val apnFixArray = apn.split(",")

            // Every form field is replaced. Numeric fields the device did not send show as "-1",
            // and the distance has already been scaled by 100.
            _vehicleInformationUiState.update { currentState ->
                currentState.copy(
                    vehicleVin = vehicleVin,
                    monitorServerAddress = monitoringServerFixArray.getOrElse(0) { "" },
                    monitorServerPort = monitoringServerFixArray.getOrElse(1) { "" },
                    apnString = apnFixArray.getOrElse(0) { "" },
                    apnLogin = apnFixArray.getOrElse(1) { "" },
                    apnPassword = apnFixArray.getOrElse(2) { "" },
                    messageSendIntervalOnIgnitionOn = messageSendIntervalOnIgnitionOn.toString(),
                    messageSendIntervalOnIgnitionOff = messageSendIntervalOnIgnitionOff.toString(),
                    micLevel = micLevel.toString(),
                    speakerLevel = speakerLevel.toString(),
                    changingCourse = changingCourse.toString(),
                    changingDistance = changingDistance.toString(),
                    terminalId = terminalId.toString(),
                    typeOfVehicleSelected = typeOfVehicleOption ?: currentState.typeOfVehicleSelected
                )
            }
            
            // Recomputes the save button and VIN flag for the values just loaded.
            checkRequiredFields()

            return true
        }
        return false
    }

    /**
     * Sets entry i to true for each set bit from 0 to 6. Higher bits are ignored, and entries the
     * device does not report are cleared first.
     */
    private fun parseVehiclePropulsionStorageTypeBinary(binary: String) {
        // Clears every existing entry first. The plus calls below also add key i when the map does
        // not have it yet.
        _vehicleInformationUiState.update { it.copy(typeOfEnergySelected = it.typeOfEnergySelected.mapValues { false }) }
        // The input is the 32-character string with bit k at index k. Each set bit from 0 to 6
        // causes its own state update.
        for (i in 0..<binary.length) {
            if (binary[i] == '1') {
                when (i) {
                    0 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(0 to true)
                            )
                        }
                    }
                    1 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(1 to true)
                            )
                        }
                    }
                    2 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(2 to true)
                            )
                        }
                    }
                    3 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(3 to true)
                            )
                        }
                    }
                    4 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(4 to true)
                            )
                        }
                    }
                    5 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(5 to true)
                            )
                        }
                    }
                    6 -> {
                        _vehicleInformationUiState.update { currentState ->
                            currentState.copy(
                                typeOfEnergySelected = currentState.typeOfEnergySelected.plus(6 to true)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only "1" counts as success. Any other text, including an empty one, is stored as failure.
     */
    private fun extractWriteResult(data: String): Boolean {
        if (data.startsWith(">SR=")) {
            val dataFix: String = data.substring(4)
            val writeResult: Boolean = dataFix == "1"
            _vehicleInformationUiState.update { currentState ->
                currentState.copy(writeResult = writeResult)
            }
            // Clears the in-progress flag set by sendDataToDevice. A result that arrives without a
            // save pending only sets writeResult.
            if (_vehicleInformationUiState.value.isSaveDataProcess) {
                _vehicleInformationUiState.update { currentState ->
                    currentState.copy(isSaveDataProcess = false)
                }
            }
            return true
        }
        return false
    }

    /**
     * Only the first semicolon-separated field is used. If it is not an integer, signalLevel
     * becomes null.
     */
    private fun extractML(string: String): Boolean {
        if (string.startsWith(">ML=")) {
            val data: String = string.substring(4)
            val mlArray = data.split(";")

            if (mlArray.isNotEmpty()) {

                val mlValue = mlArray[0].toIntOrNull()

                _deviceInformationUiState.update { currentState ->
                    currentState.copy(
                        signalLevel = mlValue
                    )
                }

            }

            return true
        }
        return false
    }

    /**
     * The line is consumed even when it does not have exactly two fields, and then the state is
     * not changed.
     */
    private fun extractDeviceRuntime(string: String): Boolean {
        if (string.startsWith(">TW=")) {
            val data: String = string.substring(4)
            val dataArray = data.split(";")

            if (dataArray.size == 2) {

                // Both fields are seconds and are multiplied to milliseconds. A field that is not
                // a number makes toLong throw NumberFormatException.
                val runtimeDateTime = UtilsService.unixTimeToDateTimeString(dataArray[0].toLong() * 1000)
                val runtimeTime = UtilsService.unixTimeToTimeString(dataArray[1].toLong() * 1000)

                _deviceInformationUiState.update { currentState ->
                    currentState.copy(
                        deviceTime = runtimeDateTime,
                        deviceRuntime = runtimeTime
                    )
                }

            }

            return true
        }
        return false
    }

    /**
     * Stores the text after ">MN=" unchanged as imeiNumber.
     */
    private fun extractImeiNumber(string: String): Boolean {
        if (string.startsWith(">MN=")) {
            val data: String = string.substring(4)
            _deviceInformationUiState.update { currentState ->
                currentState.copy(imeiNumber = data)
            }
            return true
        }
        return false
    }

    /**
     * Stores the text after ">USW=" unchanged as swVersion.
     */
    private fun extractSwVersion(string: String): Boolean {
        if (string.startsWith(">USW=")) {
            val data: String = string.substring(5)
            _deviceInformationUiState.update { currentState ->
                currentState.copy(swVersion = data)
            }
            return true
        }
        return false
    }

    /**
     * Takes up to three semicolon-separated fields in order. Missing fields become null, and extra
     * fields are ignored.
     */
    private fun extractPower(string: String): Boolean {
        if (string.startsWith(">PB=")) {
            val data: String = string.substring(4)
            val dataArray = data.split(";")

            _deviceInformationUiState.update { currentState ->
                currentState.copy(
                    power = dataArray.getOrNull(0),
                    battery = dataArray.getOrNull(1),
                    temperature = dataArray.getOrNull(2)
                )
            }
            return true
        }
        return false
    }

    /**
     * Stores the text after ">IG=" unchanged as the ignition value.
     */
    private fun extractIgnition(string: String): Boolean {
        if (string.startsWith(">IG=")) {
            val data: String = string.substring(4)
            _deviceInformationUiState.update { currentState ->
                currentState.copy(ignition = data)
            }
            return true
        }
        return false
    }

    /**
     * Only field 0, the satellite count, and field 5, the coordinate system code, are used.
     */
    private fun extractSatellites(string: String): Boolean {
        if (string.startsWith(">GS=")) {
            val data: String = string.substring(4)
            val dataArray = data.split(";")

            // Fields 1 to 4 (position mode, HDOP among them) are not shown. Coordinate system
            // codes 0 and 1 map to names; other codes are shown as received.
            _deviceInformationUiState.update { currentState ->
                currentState.copy(
                    satellites = dataArray.getOrNull(0),
                    system = if (dataArray.getOrNull(5) == "0") "ПЗ.90" else if (dataArray.getOrNull(5) == "1") "WGS-84" else dataArray.getOrNull(5)
                )
            }
            return true
        }
        return false
    }

    /**
     * Latitude and longitude are kept as text exactly as received. A missing field becomes null.
     */
    private fun extractCoordinates(string: String): Boolean {
        if (string.startsWith(">GK=")) {
            val data: String = string.substring(4)
            val dataArray = data.split(";")

            _deviceInformationUiState.update { currentState ->
                currentState.copy(
                    latitude = dataArray.getOrNull(0),
                    longitude = dataArray.getOrNull(1)
                )
            }
            return true
        }
        return false
    }

}
