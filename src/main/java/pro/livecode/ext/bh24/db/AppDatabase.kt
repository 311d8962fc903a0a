package pro.livecode.ext.bh24.db

import androidx.room.Database
import androidx.room.RoomDatabase
import pro.livecode.ext.bh24.dao.ConnectedDeviceHistoryDao
import pro.livecode.ext.bh24.dao.DeviceDataDao
import pro.livecode.ext.bh24.dao.ReferenceColorDao
import pro.livecode.ext.bh24.dao.ReferenceModelDao
import pro.livecode.ext.bh24.entity.ConnectedDeviceHistoryEntity
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.entity.ReferenceColorEntity
import pro.livecode.ext.bh24.entity.ReferenceModelEntity

/**
 * AppDatabase_Impl (written in the form Room generates) supplies the implementation of each
 * abstract accessor; callers reach every table only through these DAO methods.
 */
@Database(
    entities = [
        ReferenceModelEntity::class,
        ReferenceColorEntity::class,
        DeviceDataEntity::class,
        ConnectedDeviceHistoryEntity::class
    ],
    version = 1
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun referenceModelDao(): ReferenceModelDao
    abstract fun referenceColorDao(): ReferenceColorDao
    abstract fun deviceDataDao(): DeviceDataDao
    abstract fun connectedDeviceHistoryDao(): ConnectedDeviceHistoryDao
}
