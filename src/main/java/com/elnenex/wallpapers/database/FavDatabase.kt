/*
 * Room database that holds only the favorites table at version 1; buildDefault opens the file
 * favorites.db and dao() hands out its queries.
 */
package com.elnenex.wallpapers.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Favorite::class], version = 1, exportSchema = false)
abstract class FavDatabase : RoomDatabase() {
    abstract fun dao(): FavDao

    companion object {
        fun buildDefault(context: Context): FavDatabase =
            Room.databaseBuilder(context, FavDatabase::class.java, "favorites.db").build()
    }
}
