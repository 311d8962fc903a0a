/*
 * Holds the synchronization screen's state as one StateFlow. That state is filled by IO-dispatcher
 * coroutines that read a page of device records and two counts from DbStorageService. Each loader
 * copies only its own fields into the state, so the page and the counts can arrive in any order
 * without erasing each other. The counts are loaded once when the model is built and again with
 * every page request.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.state.SynchronizationViewState

class SynchronizationViewModel: ViewModel() {
    private val _uiState: MutableStateFlow<SynchronizationViewState> = MutableStateFlow(
        SynchronizationViewState()
    )
    val uiState: StateFlow<SynchronizationViewState> = _uiState.asStateFlow()

    init {
        getTotalRecordsCount()
        getTotalNotSentRecordsCount()
    }

    // The page load in flight; a newer request cancels it, so an older page never lands last
    private var pageJob: Job? = null

    fun getDevicesData(
        pageNum: Int
    ) {
        pageJob?.cancel()
        pageJob = CoroutineScope(Dispatchers.IO).launch {
            // A null result from the service becomes an empty list, so the page shows no rows
            // rather than keeping the previous page's rows.
            val data: List<DeviceDataEntity> = DbStorageService.getDevicesData(pageNum = pageNum) ?: listOf()
            ensureActive()

            // update retries the copy if another loader changed the state in the meantime, so the
            // counts written by the other coroutines are kept.
            _uiState.update {
                it.copy(
                    items = data,
                    currentPage = pageNum
                )
            }
        }
        // The counts change with every upload of the worker, so they are reloaded with the page
        getTotalRecordsCount()
        getTotalNotSentRecordsCount()
    }

    private fun getTotalRecordsCount() {
        CoroutineScope(Dispatchers.IO).launch {
            val totalRecords: Int = DbStorageService.getTotalInstalledDevicesCount()

            _uiState.update {
                it.copy(
                    totalItemsCount = totalRecords
                )
            }
        }
    }

    private fun getTotalNotSentRecordsCount() {
        CoroutineScope(Dispatchers.IO).launch {
            val notSyncedRecords: Int = DbStorageService.getTotalNotSyncedDevicesCount()

            _uiState.update {
                it.copy(
                    errorsCount = notSyncedRecords
                )
            }
        }
    }
}
