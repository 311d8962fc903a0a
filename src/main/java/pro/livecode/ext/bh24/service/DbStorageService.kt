package pro.livecode.ext.bh24.service

import android.content.Context

// The object keeps the app's records in the Room database
object DbStorageService {
    private lateinit var context: Context

    // Keeps the application context the database is opened with
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
