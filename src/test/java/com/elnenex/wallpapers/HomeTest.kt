/*
 * Robolectric tests of the home screen, launched as the launcher would start it. They check the
 * startup wiring, the grid filled from the raw images list, the offline fill and ad row spans,
 * leaving before the ads answer, cell taps, drawer items and their intents, back handling with the
 * exit dialog, and the web page screen. One test also prints the visible text and writes a PNG
 * screenshot.
 */
package com.elnenex.wallpapers

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.wallpapers.database.FavDao
import com.elnenex.wallpapers.provider.HomeData
import com.elnenex.wallpapers.utils.SessionManager
import com.elnenex.wallpapers.utils.WebConstants
import com.elnenex.wallpapers.views.details.DetailActivity
import com.elnenex.wallpapers.views.favorites.FavoritesActivity
import com.elnenex.wallpapers.views.main.HomeActivity
import com.elnenex.wallpapers.views.main.ui.home.HomeFragment
import com.elnenex.wallpapers.views.main.ui.home.ImageAdapter
import com.elnenex.wallpapers.views.webview.WebViewActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * At xhdpi one dp is two pixels, so the configured screen is 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest {
    @After fun tearDown() = stopKoin()

    /**
     * The expected grid URLs, one per line of the raw images resource.
     */
    private val urls = context.resources.openRawResource(R.raw.images).bufferedReader().readLines()

    /**
     * Makes the window visible so its views lay out, then idles the main looper so posted work has
     * run before the test looks.
     */
    private fun launch(): HomeActivity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().visible().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Nothing draws under Robolectric, so the drawer's slide is driven frame by frame here. */
    private fun DrawerLayout.settle() = repeat(60) {
        // Sixty 16 ms steps advance the clock by 960 ms, and each computeScroll moves the drawer
        // one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        computeScroll()
    }

    private val HomeActivity.grid get() = findViewById<RecyclerView>(R.id.dueTodayRecycler)

    /**
     * The !! throws on any row without a URL, so this is called only while the list holds images.
     */
    private fun HomeActivity.gridUrls() = (grid.adapter as ImageAdapter).imageList.map { it.url!! }

    /** The README's start command: the app as a user starts it, printed and written to a PNG. */
    @Test fun launcherIntent_startsAppAndShowsGrid() {
        // Robolectric creates the manifest's application class, whose onCreate must have started
        // Koin and set SessionManager's context.
        assertTrue(context is WallpapersApp)
        assertNotNull(GlobalContext.get().get<FavDao>())
        assertSame(context, SessionManager.context)
        val home = launch()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.homeFragment) is HomeFragment)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.nav).visibility)
        // Both sides are sorted, so the check does not depend on grid order.
        assertEquals(urls.sorted(), home.gridUrls().sorted())
        assertEquals(3, (home.grid.layoutManager as GridLayoutManager).spanCount)
        assertNotNull(home.grid.layoutAnimation)
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar).visibility)

        // Only the cells RecyclerView has attached are checked, and each of them must have its
        // image.
        waitUntil { (0 until home.grid.childCount).all { home.grid.getChildAt(it).findViewById<ImageView>(R.id.imageView).drawable != null } }
        val texts = mutableListOf<CharSequence>()
        // Walks the view tree depth first and keeps the text of every TextView currently shown.
        fun collect(view: View): Unit = when (view) {
            is TextView -> if (view.isShown) texts += view.text else Unit
            is ViewGroup -> (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
            else -> Unit
        }
        collect(home.window.decorView)
        println("Home screen shows: ${texts.joinToString(" | ")}; grid cells: ${home.grid.adapter!!.itemCount}")
        val decor = home.window.decorView
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // The first frame starts the fall-down animation; nothing advances the drawing clock here,
        // so the cells are drawn again where it ends.
        decor.draw(Canvas(shot))
        (0 until home.grid.childCount).forEach { home.grid.getChildAt(it).clearAnimation() }
        decor.draw(Canvas(shot))
        // The path is relative to the working directory, and its folder is created when missing.
        val png = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    @Test fun offline_gridFillsWithoutAds_andAdRowsSpanThreeColumns() {
        setOnline(false)
        val home = launch()
        assertEquals(urls.sorted(), home.gridUrls().sorted())
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar).visibility)
        (home.grid.adapter as ImageAdapter).submitList(listOf(HomeData("img", urls[0], null), HomeData("ad", null, null)))
        val spans = (home.grid.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(1, 3), listOf(spans.getSpanSize(0), spans.getSpanSize(1)))
    }

    /** The native ads answer after the user has left home: nothing may crash. */
    @Test fun leavingBeforeTheAdsAnswer_keepsTheAppRunning() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Stops at started, before resume, while loading is still under way, as the visible
        // progress bar shows.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).create().start()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.progressBar).visibility)
        // Destroys the screen first and only then runs the queued work, so any late callbacks land
        // on a destroyed activity.
        controller.stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun tapOnCell_opensDetailWithItsUrl() {
        val home = launch()
        // The fifth cell must send its own URL, the one at index 4, to the detail screen.
        home.grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals(home.gridUrls()[4], started.getStringExtra("pic_extra"))
    }

    @Test fun drawerItems_openTheirScreens() {
        val home = launch()
        // The nav button must open the drawer, and settle then slides it fully open.
        home.findViewById<View>(R.id.nav).performClick()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout).also { it.settle() }
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        val menu = home.findViewById<NavigationView>(R.id.navView).menu
        fun tap(id: Int): Intent {
            menu.performIdentifierAction(id, 0)
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(FavoritesActivity::class.java.name, tap(R.id.navFav).component!!.className)
        // Share goes through a chooser whose wrapped intent carries plain text.
        val share = tap(R.id.navShare).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Download Now"))
        // Each web item must open the web page screen with its title in from and its page URL in
        // url.
        mapOf(R.id.navCourtesy to ("Courtesy" to WebConstants.WEB_COURTESY),
            R.id.navPrivacy to ("Privacy Policy" to WebConstants.WEB_PRIVACY_POLICY),
            R.id.navTerms to ("Terms & Conditions" to WebConstants.WEB_TERMS),
            R.id.navWebHome to ("HOME" to WebConstants.WEB_HOME)).forEach { (id, page) ->
            val web = tap(id)
            assertEquals(WebViewActivity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra("from") to web.getStringExtra("url"))
        }
        // Rate first tries a market details Uri for the app's package.
        assertEquals("market://details?id=com.elnenex.wallpapers", tap(R.id.navRate).dataString)
        // With no store app the same page opens in a browser.
        shadowOf(context as android.app.Application).checkActivities(true)
        val page = "https://play.google.com/store/apps/details?id=com.elnenex.wallpapers"
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)),
            ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        assertEquals(page, tap(R.id.navRate).dataString)
    }

    @Test fun back_closesDrawer_thenAsksBeforeLeaving() {
        val home = launch()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.START, false)
        // The first back must only close the drawer and show no dialog.
        home.onBackPressed()
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertEquals(null, ShadowDialog.getLatestDialog())
        // With the drawer closed, back must ask before leaving, and the negative button keeps the
        // activity.
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work queued by the positive button before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    @Test fun webPage_loadsUrlWithTitle_andBackFinishes() {
        val home = launch()
        home.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.navPrivacy, 0)
        // Starts the web page screen from the exact intent the Privacy item sent.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val view = web.findViewById<android.webkit.WebView>(R.id.webviewSec)
        assertEquals(WebConstants.WEB_PRIVACY_POLICY, shadowOf(view).lastLoadedUrl)
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.title).text)
        val progress = web.findViewById<View>(R.id.progressBar2)
        assertEquals(View.VISIBLE, progress.visibility)
        // Calls the screen's WebViewClient by hand because no page loads here; onPageFinished must
        // hide the progress bar.
        shadowOf(view).webViewClient.onPageFinished(view, WebConstants.WEB_PRIVACY_POLICY)
        assertEquals(View.GONE, progress.visibility)
        // The back text must finish the screen.
        web.findViewById<View>(R.id.back).performClick()
        assertTrue(web.isFinishing)
    }
}
