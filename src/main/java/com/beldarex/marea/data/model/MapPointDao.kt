/*
 * Room access for MapPoint rows; unlike the other inserts, insert returns no row id.
 */
package com.beldarex.marea.data.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MapPointDao {
    @Insert
    fun insert(mapPoint: MapPoint)

    @Delete
    fun delete(mapPoint: MapPoint)

    /**
     * MapPoint declares no foreign key, so a deleted land's points stay until this runs.
     */
    @Query("DELETE FROM MapPoint WHERE landId = :landId")
    fun deleteAllForLand(landId: Long)
}
