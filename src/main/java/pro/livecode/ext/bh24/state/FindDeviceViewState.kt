/*
 * Immutable snapshot of the device search screen, replaced by copying rather than mutated; the
 * timer value starts at 60.
 */
package pro.livecode.ext.bh24.state

import pro.livecode.ext.bh24.data.BleDevice
import pro.livecode.ext.bh24.service.BleService

data class FindDeviceViewState(
    val items: List<BleDevice> = emptyList(),
    val isSearching: Boolean = false,
    val timer: Int = 60,
    val isConnecting: Boolean = false,
    val isConnected: Boolean? = null,
    val isShowErrorConnectionDialog: Boolean = false,
    val bleService: BleService? = null
)
