/*
 * Zero-argument callback singleton whose invocation has no effect at all.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

internal object DeviceSettingsScreenNoOp3 : () -> Unit {
    override fun invoke() = Unit
}
