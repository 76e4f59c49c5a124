/*
 * Room access for Land rows: insert returns the generated id, update and delete match by primary
 * key, and reads return every row, one row by id, or rows whose name contains the text, so "north"
 * matches "North Field".
 */
package com.beldarex.marea.data.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LandDao {
    @Insert
    fun insert(land: Land): Long

    @Update
    fun update(land: Land)

    @Delete
    fun delete(land: Land)

    @Query("SELECT * FROM land")
    fun getAll(): List<Land>

    /**
     * Null when no land has that id.
     */
    @Query("SELECT * FROM land where id = :landId")
    fun getById(landId: Long): Land?

    @Query("SELECT * FROM land WHERE name LIKE '%' || :name || '%'")
    fun findByName(name: String): List<Land>
}
