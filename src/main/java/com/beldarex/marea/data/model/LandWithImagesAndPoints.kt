/*
 * Shape Room fills by loading a Land and then every Image and MapPoint whose landId equals that
 * land's id; each list is empty when none match.
 */
package com.beldarex.marea.data.model

import androidx.room.Embedded
import androidx.room.Relation

data class LandWithImagesAndPoints(
    @Embedded var land: Land,
    @Relation(
        parentColumn = "id",
        entityColumn = "landId"
    )
    var images: List<Image>,
    @Relation(
        parentColumn = "id",
        entityColumn = "landId"
    )
    var points: List<MapPoint>
)
