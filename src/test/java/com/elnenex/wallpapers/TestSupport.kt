/*
 * Test helpers for Robolectric: they expose the app context, pump the main looper until
 * asynchronous work lands, switch the shadowed default network on or off, and run a loopback HTTP
 * server with a generated PNG whose addresses come from url.
 */
package com.elnenex.wallpapers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress

val context: Context get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper until the condition holds (Glide and Room answer from other threads). */
fun waitUntil(condition: () -> Boolean) {
    // Ten-second deadline; past it the loop stops and the final assert fails the test.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // Rechecking here makes a timeout fail loudly instead of returning as if the condition held.
    assertTrue("condition not reached", condition())
}

fun setOnline(online: Boolean) =
    shadowOf(context.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(online)

/** Serves a 64x48 red PNG at /wall.png on this machine's loopback; any other path is a 404. */
fun serveImage(): HttpServer {
    val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    // Port 0 lets the system pick a free port, which url reads back from address.port.
    return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/wall.png"
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
            if (found) exchange.responseBody.write(png)
            exchange.close()
        }
        start()
    }
}

fun HttpServer.url(path: String) = "http://localhost:${address.port}$path"
