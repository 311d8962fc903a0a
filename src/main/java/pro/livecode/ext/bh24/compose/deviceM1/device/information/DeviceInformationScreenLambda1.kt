package pro.livecode.ext.bh24.compose.deviceM1.device.information

/**
 * Single shared no-op callback; invoking it does nothing and keeps no state.
 */
object DeviceInformationScreenLambda1 : (() -> Unit) {
    override fun invoke() {
    }
}
