package pro.livecode.ext.bh24.db

import androidx.room.RoomDatabase
import pro.livecode.ext.bh24.dao.ConnectedDeviceHistoryDao
import pro.livecode.ext.bh24.dao.DeviceDataDao
import pro.livecode.ext.bh24.dao.ReferenceColorDao
import pro.livecode.ext.bh24.dao.ReferenceModelDao

/**
 * Room supplies the implementation of each abstract accessor; callers reach every table only
 * through these DAO methods.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun referenceModelDao(): ReferenceModelDao
    abstract fun referenceColorDao(): ReferenceColorDao
    abstract fun deviceDataDao(): DeviceDataDao
    abstract fun connectedDeviceHistoryDao(): ConnectedDeviceHistoryDao
}
