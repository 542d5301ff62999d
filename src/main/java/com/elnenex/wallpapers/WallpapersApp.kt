/*
 * Sets up the process once at start: Koin gets the application context and four modules, then
 * SessionManager gets the context and Timber gets a debug tree.
 */
package com.elnenex.wallpapers

import android.app.Application
import com.elnenex.wallpapers.di.dbModule
import com.elnenex.wallpapers.di.preferenceModule
import com.elnenex.wallpapers.di.repositoryModule
import com.elnenex.wallpapers.di.viewModelModule
import com.elnenex.wallpapers.utils.SessionManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class WallpapersApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // startKoin throws while Koin is still running, so tests stop Koin after each run.
        startKoin {
            androidContext(this@WallpapersApp)
            modules(dbModule, repositoryModule, preferenceModule, viewModelModule)
        }
        SessionManager.initializeContext(this)
        Timber.plant(Timber.DebugTree())
    }
}
