/*
 * Passes each favourites call straight to the DAO and suspends the same way, with no caching or
 * checks.
 */
package com.elnenex.wallpapers.database

class Repository(private val dao: FavDao) {
    suspend fun isFavorite(url: String?) = dao.isFavorite(url)
    suspend fun addToFavorites(favorite: Favorite) = dao.insert(favorite)
    suspend fun removeFromFavorites(url: String?) = dao.delete(url)
    suspend fun getFavorites() = dao.getAll()
    suspend fun deleteAll() = dao.deleteAll()
}
