/*
 * Room DAO for the connected_device_history table: lists every row sorted by name ignoring case,
 * adds or overwrites one row, and empties the table.
 */
package pro.livecode.ext.bh24.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pro.livecode.ext.bh24.entity.ConnectedDeviceHistoryEntity

@Dao
interface ConnectedDeviceHistoryDao {
    @Query("SELECT * FROM connected_device_history ORDER BY name COLLATE NOCASE ASC")
    fun getItems(): List<ConnectedDeviceHistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewItem(item: ConnectedDeviceHistoryEntity)

    @Query("DELETE FROM connected_device_history")
    fun clearHistory()
}
