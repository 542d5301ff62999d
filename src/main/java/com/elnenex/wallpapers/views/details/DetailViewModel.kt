/*
 * Holds whether one picture is a favorite and toggles that state through the repository, in
 * coroutines tied to this view model. Call isFavorite(url) first, because the toggle reads the
 * LiveData that call fills.
 */
package com.elnenex.wallpapers.views.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.elnenex.wallpapers.database.Favorite
import com.elnenex.wallpapers.database.Repository

import kotlinx.coroutines.launch

class DetailViewModel(private val repo: Repository) : ViewModel() {
    val isFavorite = MutableLiveData<Boolean>()

    fun isFavorite(url: String?) {
        viewModelScope.launch {
            val isFav = repo.isFavorite(url)
            isFavorite.postValue(isFav)
        }
    }

    fun addOrRemoveFromFavorites(pic: String?) {
        viewModelScope.launch {
            // If no lookup has posted a value yet, this is null and the toggle does nothing.
            val isFav = isFavorite.value
            isFav?.let {
                // The flipped state is posted before the repository write, so the UI updates
                // without waiting for it.
                isFavorite.postValue(!it)
                if (it) repo.removeFromFavorites(pic)
                else {
                    // A null pic is stored with an empty url, and its Gson form is the JSON text
                    // of the string.
                    val favorite = Favorite(pic ?: "", Gson().toJson(pic))
                    repo.addToFavorites(favorite)
                }
            }
        }
    }
}
