/*
 * Room DAO for the reference_color table: lists values sorted ignoring case, and inserts, deletes
 * or renames one row by id.
 */
package pro.livecode.ext.bh24.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pro.livecode.ext.bh24.entity.ReferenceColorEntity

@Dao
interface ReferenceColorDao {
    @Query("SELECT * FROM reference_color ORDER BY value COLLATE NOCASE ASC")
    fun getItems(): List<ReferenceColorEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewItem(item: ReferenceColorEntity)

    @Query("DELETE FROM reference_color WHERE id = :id")
    fun removeItem(id: Int)

    /**
     * Changes only the value column, and an unknown id updates nothing.
     */
    @Query("UPDATE reference_color SET value = :value WHERE id = :id")
    fun updateItem(id: Int, value: String)
}
