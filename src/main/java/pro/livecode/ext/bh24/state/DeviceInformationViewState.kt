/*
 * Immutable snapshot of the readings on the device information screen. Every field except
 * isFirstTimeLoading is nullable and null by default, so a fresh instance holds no readings.
 */
package pro.livecode.ext.bh24.state

/**
 * isFirstTimeLoading starts true. signalLevel is the only reading stored as an Int; all the others
 * are Strings. copy() can change single readings while keeping the rest.
 */
data class DeviceInformationViewState(
    val isFirstTimeLoading: Boolean = true,
    val deviceTime: String? = null,
    val deviceRuntime: String? = null,
    val imeiNumber: String? = null,
    val iccIdNumber: String? = null,
    val swVersion: String? = null,
    val hwVersion: String? = null,
    val serialNumber: String? = null,
    val power: String? = null,
    val battery: String? = null,
    val temperature: String? = null,
    val ignition: String? = null,
    val satellites: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val speed: String? = null,
    val course: String? = null,
    val system: String? = null,
    val tilt: String? = null,
    val accelerometer: String? = null,
    val gsmModule: String? = null,
    val signalLevel: Int? = null,
    val simCard1: String? = null,
    val simCard2: String? = null,
    val serverCommunication: String? = null,
    val navigationModule: String? = null
)
