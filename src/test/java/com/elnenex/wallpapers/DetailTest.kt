/*
 * Robolectric tests of the detail screen, each opened on a URL from a local image server. They
 * check the image load with its progress bar and black error colour, pinch zoom, the favourite
 * heart and double tap against the Room repository, sharing through a FileProvider, saving to
 * Pictures with its toasts, and setting the wallpaper.
 */
package com.elnenex.wallpapers

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.elnenex.wallpapers.database.Repository
import com.elnenex.wallpapers.views.details.DetailActivity
import com.elnenex.wallpapers.views.details.DetailViewModel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, which tearDown
     * stops.
     */
    private val server = serveImage()
    private val url = server.url("/wall.png")

    @After fun tearDown() {
        server.stop(0)
        // Each test's application starts Koin in onCreate, and startKoin fails if Koin is still
        // running, so Koin is stopped here.
        stopKoin()
    }

    /** Opens the detail screen with the intent that a tap on the home grid sends. */
    private fun open(picture: String = url) = Robolectric.buildActivity(DetailActivity::class.java,
        Intent(context, DetailActivity::class.java).putExtra("pic_extra", picture)).setup().get()

    private val DetailActivity.image get() = findViewById<ImageView>(R.id.image)
    private val DetailActivity.progress get() = findViewById<View>(R.id.progressBar).visibility

    /**
     * getDrawable returns a new object on each call, so the icons are compared by the constant
     * state that drawables from one resource share.
     */
    private fun DetailActivity.heartIs(icon: Int) = findViewById<ImageView>(R.id.imgFav).drawable.constantState ==
        ContextCompat.getDrawable(context, icon)!!.constantState

    /**
     * Sends one event with a pointer for each x value, ids counting up from 0 and y fixed at 300.
     * For example, touch(view, t, ACTION_MOVE, 150f, 600f) puts two fingers at (150, 300) and
     * (600, 300).
     */
    private fun touch(view: View, time: Long, action: Int, vararg xs: Float) {
        val ids = xs.indices.map { i -> MotionEvent.PointerProperties().apply { id = i } }.toTypedArray()
        val coords = xs.map { x -> MotionEvent.PointerCoords().apply { this.x = x; y = 300f } }.toTypedArray()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test fun image_showsWithProgress_errorColourOnFailure_andPinchZooms() {
        val detail = open()
        assertEquals(View.VISIBLE, detail.progress)
        waitUntil { detail.image.drawable is BitmapDrawable }
        assertEquals(View.GONE, detail.progress)

        val t = SystemClock.uptimeMillis()
        touch(detail.image, t, MotionEvent.ACTION_DOWN, 200f)
        // The second finger goes down at pointer index 1: ACTION_POINTER_DOWN is 5, and 5 or (1
        // shl 8) gives 261.
        touch(detail.image, t + 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f, 500f)
        // The gap between the fingers grows from 300 to 400 to 600 pixels, so the image must scale
        // above 1, and lifting the last finger must reset it to 1.
        touch(detail.image, t + 20, MotionEvent.ACTION_MOVE, 150f, 600f)
        touch(detail.image, t + 30, MotionEvent.ACTION_MOVE, 100f, 700f)
        assertTrue(detail.image.scaleX > 1f)
        touch(detail.image, t + 40, MotionEvent.ACTION_UP, 100f)
        assertEquals(1f, detail.image.scaleX)

        // A missing file must end in the black error colour, with the progress bar hidden.
        val broken = open(server.url("/missing.png"))
        waitUntil { broken.image.drawable is ColorDrawable }
        assertEquals(ContextCompat.getColor(context, R.color.black), (broken.image.drawable as ColorDrawable).color)
        assertEquals(View.GONE, broken.progress)
    }

    @Test fun heartAndDoubleTap_toggleFavourite_readBackOnOpen() {
        val repository = GlobalContext.get().get<Repository>()
        val detail = open()
        waitUntil { detail.getViewModel<DetailViewModel>().isFavorite.value == false } // the toggle waits for it
        assertTrue(detail.heartIs(R.drawable.icon_not_fav))
        detail.findViewById<View>(R.id.imgFav).performClick()
        // Waits for both the heart icon and the stored row, because the screen and the database
        // update separately.
        waitUntil { detail.heartIs(R.drawable.icon_fav) && runBlocking { repository.isFavorite(url) } }

        // A fresh screen for the same URL must read the favourite state back from the database.
        val again = open()
        waitUntil { again.heartIs(R.drawable.icon_fav) }
        val t = SystemClock.uptimeMillis()
        // Two 30 ms taps that start 100 ms apart fall inside the platform's double-tap window, so
        // together they count as one double tap, which removes the favourite.
        listOf(0L, 100L).forEach {
            touch(again.image, t + it, MotionEvent.ACTION_DOWN, 200f)
            touch(again.image, t + it + 30, MotionEvent.ACTION_UP, 200f)
        }
        waitUntil { again.heartIs(R.drawable.icon_not_fav) && !runBlocking { repository.isFavorite(url) } }
    }

    @Test fun share_withNoInterstitial_runsAtOnce_andSendsPngThroughFileProvider() {
        val detail = open()
        waitUntil { detail.image.drawable is BitmapDrawable }
        // The chooser must start at once, because no interstitial is loaded to show first.
        detail.findViewById<View>(R.id.imgShare).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream Uri must come from the FileProvider authority, not from a file path.
        assertEquals("com.xmasfootball.wallpapers.fileprovider", stream.authority)
        assertTrue(File(context.cacheDir, "images/shared_image.png").length() > 0)
    }

    @Test fun download_savesToPictures_offlineAndDeniedShowToasts() {
        val detail = open()
        detail.findViewById<View>(R.id.imgDownLoad).performClick()
        // saveImage names the file after the URL's last path segment, so /wall.png lands in
        // Pictures as wall.png.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wall.png")
        waitUntil { saved.length() > 0 && detail.progress == View.GONE }
        assertEquals(context.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast())

        setOnline(false)
        detail.findViewById<View>(R.id.imgDownLoad).performClick()
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())

        // A denied answer to permission request 102 must show the permission toast.
        detail.onRequestPermissionsResult(102, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(context.getString(R.string.you_need_perm_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test fun setWallpaper_setsTheFetchedBitmap() {
        // A failed fetch is tried once more and must not crash the app.
        var crash: Throwable? = null
        // Crashes on any thread are captured rather than killing the run, so a throw from the
        // retried fetch shows up as a non-null crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        val broken = open(server.url("/missing.png"))
        broken.findViewById<View>(R.id.imgWallpaper).performClick()
        // The fetch runs in lifecycleScope; once its job has no children left, every attempt has
        // finished.
        waitUntil { broken.lifecycleScope.coroutineContext.job.children.none() }
        // Restores the default handler before asserting, so later code sees uncaught exceptions
        // normally.
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(null, crash)

        val detail = open()
        detail.findViewById<View>(R.id.imgWallpaper).performClick()
        val wallpapers = WallpaperManager.getInstance(context)
        // Polls until a system wallpaper file is stored, then checks its decoded width.
        waitUntil { wallpapers.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null }
        val file = wallpapers.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(64, BitmapFactory.decodeFileDescriptor(file.fileDescriptor).width)
    }
}
