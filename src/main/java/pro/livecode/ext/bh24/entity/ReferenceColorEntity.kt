/*
 * Room row for one color name; the Kotlin property name is stored in the value column.
 */
package pro.livecode.ext.bh24.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reference_color")
data class ReferenceColorEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "value")
    val name: String
)
