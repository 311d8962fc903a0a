/*
 * Wraps one device data entry and a click callback as a no-argument function that hands that entry
 * to the callback when invoked.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import pro.livecode.ext.bh24.entity.DeviceDataEntity

internal class DetailInfoClickAction(
    private val onDetailInfoClick: (DeviceDataEntity) -> Unit,
    private val item: DeviceDataEntity
) : () -> Unit {
    override fun invoke() {
        onDetailInfoClick(item)
    }

}
