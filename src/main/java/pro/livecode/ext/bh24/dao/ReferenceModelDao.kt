/*
 * Room DAO for reference_model rows: case-insensitive sorted listing, plus insert, delete and
 * rename of one row addressed by id.
 */
package pro.livecode.ext.bh24.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pro.livecode.ext.bh24.entity.ReferenceModelEntity

@Dao
interface ReferenceModelDao {
    @Query("SELECT * FROM reference_model ORDER BY value COLLATE NOCASE ASC")
    fun getItems(): List<ReferenceModelEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewItem(item: ReferenceModelEntity)

    @Query("DELETE FROM reference_model WHERE id = :id")
    fun removeItem(id: Int)

    /**
     * Only value is rewritten, and an id with no row is a no-op.
     */
    @Query("UPDATE reference_model SET value = :value WHERE id = :id")
    fun updateItem(id: Int, value: String)
}
