/*
 * Room table of land records with area, perimeter, date, name, notes, price and tax; id 0 lets
 * Room assign the key.
 */
package com.beldarex.marea.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class Land(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var area: Double,
    var perimeter: Double,
    var date: Date,
    var name: String,
    var notes: String,
    var price: Double,
    var tax: Double,
)
