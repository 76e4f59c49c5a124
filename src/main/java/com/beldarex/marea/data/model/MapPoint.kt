/*
 * Room table of latitude and longitude points, each tied to a land by landId and carrying an
 * integer index.
 */
package com.beldarex.marea.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MapPoint(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var landId: Long,
    var latitude: Double,
    var longitude: Double,
    var index: Int,
)
