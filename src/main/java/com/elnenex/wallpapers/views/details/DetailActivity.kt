/*
 * Displays one wallpaper, whose URL arrives as an intent extra, and lets the user zoom it, toggle
 * it as a favorite, share it, save it or set it as the device wallpaper. The share, download and
 * set buttons only record the action in clickedOn and call showInterstitial. That method either
 * shows a preloaded interstitial and runs the action once the ad is dismissed or fails, or runs
 * the action at once and starts loading an ad. Save and set then go through checkPermissions,
 * which below Android 13 may request storage permission and resume in onRequestPermissionsResult,
 * using isSave to pick the action. A banner ad is loaded in onCreate and is paused, resumed and
 * destroyed along with the activity.
 */
package com.elnenex.wallpapers.views.details

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.ablanco.zoomy.Zoomy
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.base.BaseActivity
import com.elnenex.wallpapers.databinding.ActivityDetailBinding
import com.elnenex.wallpapers.extensions.getBitmap
import com.elnenex.wallpapers.extensions.isNetworkAvailable
import com.elnenex.wallpapers.extensions.loadImage
import com.elnenex.wallpapers.extensions.saveImage
import com.elnenex.wallpapers.extensions.shortToast
import com.elnenex.wallpapers.utils.Constants
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import kotlin.LazyThreadSafetyMode

class DetailActivity : BaseActivity() {

    /**
     * Lazy without synchronization; the first access is setContentView in onCreate, and every
     * later view lookup reuses that same binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDetailBinding.inflate(layoutInflater)
    }
    /**
     * The ViewModel is resolved through Koin on first use.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<DetailViewModel>() }
    var imageUrl: String? = null
    /**
     * Holds the last checkSelfPermission result so requestPermission skips the request when
     * permission is already granted.
     */
    private var permissionCheck = 0
    /**
     * Set by handleClicks before checkPermissions runs; true leads to saveImage and false to
     * setAsWallpaper, including after a permission dialog returns.
     */
    private var isSave = false
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Prevents a second interstitial load from starting while one is in flight; both load
     * callbacks reset it.
     */
    private var mAdIsLoading: Boolean = false
    /**
     * Pending action chosen by a button and read later by handleClicks, possibly only after an
     * interstitial closes; the initial empty value matches no branch.
     */
    private var clickedOn:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        imageUrl = intent.getStringExtra(Constants.PIC_EXTRA).toString()
        imageUrl?.let { loadImage(this, it, binding.image, binding.progressBar, R.color.black) }
        Zoomy.Builder(this).apply {
            // A double tap on the zoomable image toggles the favorite state, the same as tapping
            // the heart icon.
            doubleTapListener { viewModel.addOrRemoveFromFavorites(imageUrl) }
            target(binding.image)
        }.register()
        // Starts the favorite lookup; the observer below swaps the heart icon each time that state
        // changes.
        viewModel.isFavorite(imageUrl)
        viewModel.isFavorite.observe(this) {
            binding.imgFav.setImageResource(
                if (it) {
                    R.drawable.icon_fav
                } else {
                    R.drawable.icon_not_fav
                }
            )
        }

        binding.imgShare.setOnClickListener {
            clickedOn = "share"
            showInterstitial()
        }
        binding.imgFav.setOnClickListener {
            viewModel.addOrRemoveFromFavorites(imageUrl)
        }
        binding.back.setOnClickListener {
            finish()
        }
        binding.imgDownLoad.setOnClickListener {
            clickedOn = "download"
            showInterstitial()
        }
        binding.imgWallpaper.setOnClickListener {
            clickedOn = "set"
            showInterstitial()
        }

        setupAdView()
        binding.adView.adListener = object: AdListener() {
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            override fun onAdFailedToLoad(adError : LoadAdError) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        }
        // Preloads an interstitial so that the first share, download or set click can already show
        // one.
        loadInterstitialIfNeeded()
    }

    /**
     * Shares the drawable currently on screen, converted to a bitmap, instead of fetching the URL
     * again.
     */
    private fun shareImage(image: ImageView) {
        shareImage(image.drawable.toBitmap())
    }

    private fun setupAdView() {
        // The initialization callback is empty, so the banner request is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this) {}
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    override fun onDestroy() {
        Zoomy.unregister(binding.image)
        binding.adView.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, matching the single permission requested; an empty
        // array, as when the request is interrupted, takes the denied branch.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (isSave) saveImage() else setAsWallpaper()
        } else {
            shortToast(this, getString(R.string.you_need_perm_toast))
        }
    }

    private fun checkPermissions() {
        // On Android 13 (TIRAMISU) and later, WRITE_EXTERNAL_STORAGE is not requested and the
        // action runs directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                performClickedAction()
            } else {
                requestPermission()
            }
        } else {
            performClickedAction()
        }
    }

    private fun performClickedAction() {
        if (isSave) saveImage() else setAsWallpaper()
    }

    private fun requestPermission() {
        try {
            // The request code 102 is not checked again in onRequestPermissionsResult, which
            // handles any result the same way.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    102
                )
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetching the bitmap and setting the wallpaper block, so this runs on IO; on any exception it
     * is tried once more there, and a second failure is only logged.
     */
    private fun setAsWallpaper() {
        // Built from the application context and used only for the retry in the catch block.
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The first attempt uses the activity context.
                WallpaperManager.getInstance(this@DetailActivity).setBitmap(
                    getBitmap(
                        this@DetailActivity,
                        imageUrl
                    )
                )
            } catch (e: Exception) {
                Timber.tag("checking-->").d(e.message.toString())
                e.printStackTrace()
                try {
                    wallpaperManager.setBitmap(
                        getBitmap(
                            this@DetailActivity,
                            imageUrl
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun saveImage() {
        // Without connectivity, a toast is shown and nothing is saved.
        if (!isNetworkAvailable(this)) {
            shortToast(this, getString(R.string.no_internet))
            return
        }
        // A null URL skips saving silently.
        imageUrl?.let { saveImage(this, it, binding.progressBar) }
    }

    override fun onPause() {
        binding.adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.adView.resume()
    }

    /**
     * The load result arrives asynchronously; mInterstitialAd is set only on success, and
     * mAdIsLoading is cleared on either outcome.
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,getString(R.string.download_inter_ad), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.tag("DetailActivity").d(adError.message)
                mInterstitialAd = null
                mAdIsLoading = false
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mAdIsLoading = false
            }
        })
    }

    private fun showInterstitial() {
        // An interstitial is shown only once, so both dismissal and failure to show clear it, and
        // dismissal also starts loading the next one.
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Timber.tag("DetailActivity").d("Ad was dismissed.")
                        mInterstitialAd = null
                        binding.adView.resume()
                        loadAd()
                        // The user's action runs only after the ad closes, so it relies on
                        // clickedOn still holding the value set by the button.
                        handleClicks()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Timber.tag("DetailActivity").d("Ad failed to show.")
                        mInterstitialAd = null
                        handleClicks()
                    }

                    override fun onAdShowedFullScreenContent() {
                    }
                }
            mInterstitialAd?.show(this)
            // The banner stays paused while the interstitial covers the screen and is resumed in
            // the dismissal callback.
            binding.adView.pause()
        } else {
            // With no ad ready, the action runs immediately and then a load starts, unless one is
            // already in progress.
            handleClicks()
            loadInterstitialIfNeeded()
        }
    }

    private fun handleClicks() {
        // Any other value, including the initial empty string, does nothing.
        when (clickedOn) {
            "set" -> {
                isSave = false
                checkPermissions()
            }
            "download" -> {
                isSave = true
                checkPermissions()
            }
            "share" -> {
                shareImage(binding.image)
            }
        }
    }

    private fun loadInterstitialIfNeeded() {
        // For example, a first click with no ad and no load sets the flag and loads; a second
        // click before that load finishes sees the flag set and skips the load.
        if (!mAdIsLoading && mInterstitialAd == null) {
            mAdIsLoading = true
            loadAd()
        }
    }

    private fun shareImage(bitmap: Bitmap){
        // Returns early when writing the cache file failed; getImageToShare has already shown a
        // toast with the error.
        val imageToShare = getImageToShare(bitmap) ?: return
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, imageToShare)
        share.putExtra(Intent.EXTRA_TEXT, "Squid Game Wallpapers")
        share.putExtra(Intent.EXTRA_SUBJECT, "Download cool wallpapers for free")
        share.type = "image/png"
        startActivity(Intent.createChooser(share, "Share Via"))
    }

    private fun getImageToShare(bitmap: Bitmap):Uri?{
        // Stored under the app cache directory with a fixed file name, so each share overwrites
        // the previous image.
        val imageFolder = File(cacheDir, "images")
        var uri:Uri? = null
        try {
            imageFolder.mkdirs()
            val file = File(imageFolder, "shared_image.png")
            val outputStream = FileOutputStream(file)
            // PNG is lossless, so compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG,90,outputStream)
            outputStream.flush()
            outputStream.close()
            // FileProvider turns the private cache file into a content URI that the receiving app
            // can read; if getUriForFile throws, the catch below shows the message and null is
            // returned.
            uri = FileProvider.getUriForFile(this,
                "com.xmasfootball.wallpapers.fileprovider", file)
        }catch (e:Exception){
            Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
        }
        return uri
    }
}
