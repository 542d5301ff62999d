/*
 * Room DAO over the favorites table, keyed by URL, where every call suspends. Insert replaces a
 * row with the same URL, so adding one URL twice keeps a single row.
 */
package com.elnenex.wallpapers.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavDao {
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE url = :url)")
    suspend fun isFavorite(url: String?): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: Favorite)

    @Query("DELETE FROM favorites WHERE url = :url")
    suspend fun delete(url: String?)

    @Query("SELECT * FROM favorites")
    suspend fun getAll(): List<Favorite>

    @Query("DELETE FROM favorites")
    suspend fun deleteAll()
}
