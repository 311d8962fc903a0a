/*
 * Stateless singleton implementing () -> Unit; calling it has no effect and returns Unit.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.information

object NoOpDeviceLogScreenClick : (() -> Unit) {
    override fun invoke() {
    }
}
