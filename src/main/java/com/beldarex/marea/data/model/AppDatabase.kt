/*
 * Room database over the Land, Image and MapPoint tables, storing Date fields through
 * DateTypeConverter and handing out one DAO per table plus one for lands with their images and
 * points.
 */
package com.beldarex.marea.data.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [Land::class, Image::class, MapPoint::class],
    version = 1
)
@TypeConverters(DateTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun landDao(): LandDao

    abstract fun imageDao(): ImageDao

    abstract fun mapPointDao(): MapPointDao

    abstract fun landWithImagesAndPointsDao(): LandWithImagesAndPointsDao
}
