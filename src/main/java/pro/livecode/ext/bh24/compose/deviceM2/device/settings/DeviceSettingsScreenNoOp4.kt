/*
 * Stateless callback singleton that ignores every call and returns Unit.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

internal object DeviceSettingsScreenNoOp4 : () -> Unit {
    override fun invoke() = Unit
}
