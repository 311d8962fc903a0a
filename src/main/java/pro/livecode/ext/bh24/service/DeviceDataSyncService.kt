package pro.livecode.ext.bh24.service

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The object runs the worker uploading the saved device data to the api
object DeviceDataSyncService {
    private var worker: Job? = null

    // Starts the worker unless it runs already; force restarts it at once
    fun startWorker(context: Context, force: Boolean = false) {
        if (worker?.isActive == true && !force) return
        worker?.cancel()
        worker = CoroutineScope(Dispatchers.IO).launch {
        }
    }

    // Stops the worker
    fun stopWorker(context: Context) {
        worker?.cancel()
        worker = null
    }
}
