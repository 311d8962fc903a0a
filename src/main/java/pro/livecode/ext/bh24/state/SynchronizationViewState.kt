/*
 * Holds synchronization screen state: an error count, device data items, their total count and a
 * current page starting at 1.
 */
package pro.livecode.ext.bh24.state

import pro.livecode.ext.bh24.entity.DeviceDataEntity

data class SynchronizationViewState(
    val errorsCount: Int = 0,
    val items: List<DeviceDataEntity> = emptyList(),
    val totalItemsCount: Int = 0,
    val currentPage: Int = 1,
)
