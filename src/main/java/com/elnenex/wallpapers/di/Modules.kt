/*
 * Koin modules that register a single favorites DAO, a single Repository built from a resolved
 * dependency, app-private SharedPreferences, and two view models whose constructor argument Koin
 * resolves.
 */
package com.elnenex.wallpapers.di

import android.content.Context
import android.content.SharedPreferences
import com.elnenex.wallpapers.database.FavDao
import com.elnenex.wallpapers.database.FavDatabase
import com.elnenex.wallpapers.database.Repository
import com.elnenex.wallpapers.utils.Constants
import com.elnenex.wallpapers.views.details.DetailViewModel
import com.elnenex.wallpapers.views.favorites.FavoritesViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dbModule = module {
    // Needs a Context already registered in Koin, or resolution fails.
    single<FavDao> { FavDatabase.buildDefault(get<Context>()).dao() }
}

val repositoryModule = module {
    single { Repository(get()) }
}

val preferenceModule = module {
    single<SharedPreferences> {
        val app = androidApplication()
        app.getSharedPreferences(Constants.MAIN_STORAGE, Context.MODE_PRIVATE)
    }
}

/**
 * override = true lets these definitions replace earlier ones for the same types.
 */
val viewModelModule = module(override = true) {
    viewModel { DetailViewModel(get()) }
    viewModel { FavoritesViewModel(get()) }
}
