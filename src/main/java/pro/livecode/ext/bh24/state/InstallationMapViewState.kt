/*
 * Immutable snapshot of a paged, selectable list of device entities, with paging starting at page
 * 1.
 */
package pro.livecode.ext.bh24.state

import pro.livecode.ext.bh24.entity.DeviceDataEntity

data class InstallationMapViewState(
    val selectedItems: List<Int> = emptyList(),
    val totalItemsCount: Int = 0,
    val items: List<DeviceDataEntity> = emptyList(),
    val isViewCalendar: Boolean = false,
    val isNoItemsSelectedErrorDialogShow: Boolean = false,
    val currentPage: Int = 1,
)
