/*
 * Room DAO over saved_device_data with paged listings, optionally bounded by date, plus inserts, a
 * small send queue, status and response updates, and row counts.
 */
package pro.livecode.ext.bh24.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pro.livecode.ext.bh24.entity.DeviceDataEntity

@Dao
interface DeviceDataDao {
    /**
     * Pages hold 100 rows and pageNum starts at 1, so page 3 skips 200 rows; unsent rows come
     * first, newest first within each group.
     */
    @Query("SELECT * FROM saved_device_data ORDER BY  is_sent ASC, datetime DESC LIMIT 100 OFFSET (100*(:pageNum - 1))")
    fun getDeviceData(pageNum: Int): List<DeviceDataEntity>

    /**
     * The window excludes dateFrom and includes dateTo, so back-to-back windows never share a row.
     */
    @Query("SELECT * FROM saved_device_data WHERE datetime > :dateFrom AND datetime <= :dateTo ORDER BY is_sent ASC, datetime DESC LIMIT 100 OFFSET (100*(:pageNum - 1))")
    fun getDeviceDataByDate(dateFrom: Long, dateTo: Long, pageNum: Int): List<DeviceDataEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDeviceData(deviceData: DeviceDataEntity)

    /**
     * Returns at most 10 unsent rows whose response is null; a row given text by setResponse stays
     * out until setSentStatus clears it.
     */
    @Query("SELECT * FROM saved_device_data WHERE is_sent = 0 and LENGTH(response) IS NULL ORDER BY datetime DESC LIMIT 10")
    fun getNotSentDevices(): List<DeviceDataEntity>

    @Query("UPDATE saved_device_data SET is_sent = :isSent, response = null WHERE id = :id")
    fun setSentStatus(id: Int, isSent: Boolean)

    @Query("UPDATE saved_device_data SET is_sent = 0, response = :response WHERE id = :id")
    fun setResponse(id: Int, response: String)

    @Query("SELECT COUNT(id) FROM saved_device_data")
    fun getTotalInstalledDevicesCount(): Int

    @Query("SELECT COUNT(id) FROM saved_device_data WHERE is_sent = 1")
    fun getTotalSyncedDevicesCount(): Int

    @Query("SELECT COUNT(id) FROM saved_device_data WHERE is_sent = 0")
    fun getTotalNotSyncedDevicesCount(): Int

    @Query("SELECT COUNT(id) FROM saved_device_data WHERE datetime > :dateFrom AND datetime <= :dateTo")
    fun getTotalInstalledDevicesCountByDate(dateFrom: Long, dateTo: Long): Int
}
