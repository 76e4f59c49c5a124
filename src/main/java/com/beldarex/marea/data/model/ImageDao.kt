/*
 * Room access for Image rows, where insert returns the new row id.
 */
package com.beldarex.marea.data.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ImageDao {
    @Insert
    fun insert(image: Image): Long

    @Delete
    fun delete(image: Image)

    /**
     * Image declares no foreign key, so a deleted land's images stay until this runs.
     */
    @Query("DELETE FROM image WHERE landId = :landId")
    fun deleteAllForLand(landId: Long)
}
