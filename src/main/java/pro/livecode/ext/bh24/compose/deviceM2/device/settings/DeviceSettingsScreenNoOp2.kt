/*
 * Zero-argument callback singleton that does nothing and returns Unit.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

internal object DeviceSettingsScreenNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
