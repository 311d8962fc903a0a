/*
 * Singleton callback of type () -> Unit that ignores every invocation, returning immediately.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.information

object NoOpVehicleInformationScreenClick : (() -> Unit) {
    override fun invoke() {
    }
}
