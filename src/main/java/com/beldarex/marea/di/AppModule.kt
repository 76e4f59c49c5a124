/*
 * Tells Hilt how to build the app-wide database and settings: each provider takes the application
 * context and, being @Singleton in SingletonComponent, runs once for that component so every
 * injection site shares one instance.
 */
package com.beldarex.marea.di

import android.content.Context
import androidx.room.Room
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.data.storage.Settings
import com.beldarex.marea.domain.util.DATABASE_NAME
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The activities query the database on the main thread, so main-thread queries are allowed.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext appContext: Context): AppDatabase {
        // The database file is named by DATABASE_NAME; Room opens it on first use rather than
        // here.
        return Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
            .allowMainThreadQueries()
            .build()
    }

    @Provides
    @Singleton
    fun provideSettings(@ApplicationContext appContext: Context): Settings {
        return Settings(appContext)
    }
}
