/*
 * Provides a shared () -> Unit instance whose invocation performs no action at all.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.information

object NoOpDiagnosticInformationScreenClick : (() -> Unit) {
    override fun invoke() {
    }
}
