/*
 * Room table of pictures, each linked to a Land through landId.
 */
package com.beldarex.marea.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The image text is saved in a column named bytes; id 0 lets Room assign the key on insert.
 */
@Entity
data class Image(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var landId: Long,
    @ColumnInfo(name = "bytes") var image: String,
    var date: Date
)
