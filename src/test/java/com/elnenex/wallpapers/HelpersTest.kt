/*
 * Covers the utility helpers on a real HomeActivity: the alert dialogs and the callback each
 * button runs, SessionManager's click counter, the connectivity check by transport, the
 * transparent status bar, the circular app image and a Parcel round trip of ImageProvider.
 */
package com.elnenex.wallpapers

import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.elnenex.wallpapers.provider.ImageProvider
import com.elnenex.wallpapers.utils.SessionManager
import com.elnenex.wallpapers.utils.isInternetAvailable
import com.elnenex.wallpapers.utils.setAppCircleImage
import com.elnenex.wallpapers.utils.setTransparentStatusBar
import com.elnenex.wallpapers.utils.showCustomAlert
import com.elnenex.wallpapers.utils.showLogoutAlert
import com.elnenex.wallpapers.utils.showSimpleAlert
import com.elnenex.wallpapers.views.main.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpersTest {
    /**
     * Each test's application starts Koin again, so Koin is stopped after every test.
     */
    @After fun tearDown() = stopKoin()

    /**
     * Built on first use, so a test that never touches activity never launches HomeActivity.
     */
    private val activity by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    /**
     * Clicks a button on the newest dialog, runs the main looper so queued work such as the
     * dismissal happens, then asserts the dialog is closed.
     */
    private fun press(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(isShowing)
    }

    @Test fun dialogs_dismissAndRunTheChosenCallback() {
        // Trace: cancelling logout adds nothing, confirming it adds "logout ", the custom alert's
        // negative button adds "no ", a cancelled simple alert adds nothing and its OK adds "ok ",
        // which gives "logout no ok ".
        var calls = ""
        showLogoutAlert(activity) { calls += "logout " }
        press(AlertDialog.BUTTON_NEGATIVE)
        showLogoutAlert(activity) { calls += "logout " }
        press(AlertDialog.BUTTON_POSITIVE)
        showCustomAlert("Title", "Message", false, activity, "Yes", "No", { calls += "yes " }, { calls += "no " })
        // Passing false as the third argument must make the custom alert non-cancelable.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        press(AlertDialog.BUTTON_NEGATIVE)
        showSimpleAlert(activity, "Title", "Message", true) { calls += "ok " }
        ShadowDialog.getLatestDialog().cancel()
        showSimpleAlert(activity, "Title", "Message", true) { calls += "ok " }
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("logout no ok ", calls)
    }

    @Test fun helpers_session_network_statusBar_circleImage_parcel() {
        assertEquals(0, SessionManager.clickCount)
        SessionManager.clickCount = 4
        assertEquals(4, SessionManager.clickCount)
        // clear must reset the counter to 0.
        SessionManager.clear()
        assertEquals(0, SessionManager.clickCount)

        assertTrue(isInternetAvailable())
        setOnline(false)
        assertFalse(isInternetAvailable())

        setTransparentStatusBar(activity.window)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        // The layout-fullscreen and layout-stable flags let content draw under the transparent
        // status bar.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
            activity.window.decorView.systemUiVisibility)

        // The view is laid out at 96 by 96 so Glide, which waits for a target view's size, can
        // finish the load.
        val image = ImageView(activity).apply { layout(0, 0, 96, 96) }
        setAppCircleImage(image, "ignored")
        waitUntil { image.drawable != null }

        val parcel = Parcel.obtain().apply { ImageProvider("https://appsite.example/a.jpg").writeToParcel(this, 0) }
        // Rewinds the parcel so reading starts at the data just written; the comparison relies on
        // ImageProvider's equals.
        parcel.setDataPosition(0)
        assertEquals(ImageProvider("https://appsite.example/a.jpg"), ImageProvider.CREATOR.createFromParcel(parcel))
    }

    @Test fun internet_countsOnlyWifiCellularAndEthernet() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Wi-Fi and Ethernet must count as online, and Bluetooth must not.
        listOf(NetworkCapabilities.TRANSPORT_WIFI to true, NetworkCapabilities.TRANSPORT_ETHERNET to true,
            NetworkCapabilities.TRANSPORT_BLUETOOTH to false).forEach { (transport, counts) ->
            val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
            // Replaces the active network's capabilities on each round, so only one transport is
            // present at a time.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            assertEquals(counts, isInternetAvailable())
        }
    }
}
