/*
 * Loads lands with their images and points; Transaction makes the land query and the follow-up
 * relation queries read one consistent state.
 */
package com.beldarex.marea.data.model

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface LandWithImagesAndPointsDao {
    /**
     * Null when no land has the given id.
     */
    @Transaction
    @Query("SELECT * FROM land where id = :landId")
    fun getLandWithImagesAndPoints(landId: Long): LandWithImagesAndPoints?

    @Transaction
    @Query("SELECT * FROM land")
    fun getAll(): List<LandWithImagesAndPoints>
}
