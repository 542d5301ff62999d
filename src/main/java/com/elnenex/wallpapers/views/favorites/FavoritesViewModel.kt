/*
 * Loads the saved favorites from the repository and posts both the list and whether it is empty.
 * Deleting all calls the same load afterwards, so observers always see the repository's current
 * state.
 */
package com.elnenex.wallpapers.views.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elnenex.wallpapers.database.Favorite
import com.elnenex.wallpapers.database.Repository

import kotlinx.coroutines.launch

class FavoritesViewModel(private val repository: Repository) : ViewModel() {
    val favorites = MutableLiveData<List<Favorite>>()
    val isEmpty = MutableLiveData<Boolean>()

    fun loadFavorites() {
        viewModelScope.launch {
            val results = repository.getFavorites()
            favorites.postValue(results)
            // A null result counts as empty, the same as an empty list.
            isEmpty.postValue(results.isNullOrEmpty())
        }
    }

    fun deleteAll() {
        viewModelScope.launch {
            repository.deleteAll()
            // This runs only after the deletion finishes, so the reload sees no entries.
            loadFavorites()
        }
    }
}
