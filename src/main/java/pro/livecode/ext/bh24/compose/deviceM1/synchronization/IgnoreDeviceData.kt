/*
 * A one-argument callback for device data entries that ignores its argument.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import pro.livecode.ext.bh24.entity.DeviceDataEntity

internal class IgnoreDeviceData : (DeviceDataEntity) -> Unit {
    override fun invoke(p1: DeviceDataEntity) = Unit
}
