/*
 * Single-argument String callback that discards its input and does nothing.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

internal object TypeOfVehicleTextChangeNoOp : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: String) = Unit
}
