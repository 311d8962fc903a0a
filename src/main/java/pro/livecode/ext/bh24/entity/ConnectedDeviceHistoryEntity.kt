/*
 * Room row recording a connected device's name and MAC address.
 */
package pro.livecode.ext.bh24.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign it on insert.
 */
@Entity(tableName = "connected_device_history")
data class ConnectedDeviceHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "mac_address")
    val macAddress: String
)
