/*
 * Window and network helpers: one makes the status bar transparent and draws content behind it,
 * the other reports whether an active network exists. The network check reads SessionManager's
 * stored context, so SessionManager.initializeContext must run first.
 */
package com.elnenex.wallpapers.utils

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.view.Window

fun setTransparentStatusBar(window: Window)  {
    window.statusBarColor = Color.TRANSPARENT
    // Lets the layout extend under the now transparent status bar while keeping insets stable.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
fun isInternetAvailable():Boolean {
    var result = false
    val connectivityManager =
        SessionManager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and later the active network's transports decide the result; older versions use
    // the deprecated NetworkInfo state.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager.run {
            connectivityManager.activeNetwork?.run {
                connectivityManager.getNetworkCapabilities(this)?.run {
                    // Only Wi-Fi, cellular or Ethernet count; a missing network or capabilities
                    // object leaves result at its false default.
                    result = when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            }
        }
    } else {
        connectivityManager.run {
            connectivityManager.activeNetworkInfo?.run {
                // A connection still being set up already counts as available.
                result = isConnectedOrConnecting
            }
        }
    }

    return result
}
