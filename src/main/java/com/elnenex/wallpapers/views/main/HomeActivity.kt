/*
 * Runs the home screen's navigation drawer and sends each drawer item to another screen, a share
 * chooser, a store rating page or an in-app web page. onCreate sets up the view binding that every
 * other method reads, so it must run first. Back presses close an open drawer before anything else
 * and otherwise ask before leaving.
 */
package com.elnenex.wallpapers.views.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ui.AppBarConfiguration
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.databinding.ActivityHomeBinding
import com.elnenex.wallpapers.extensions.openWebView
import com.elnenex.wallpapers.utils.TitleConstants
import com.elnenex.wallpapers.utils.showCustomAlert
import com.elnenex.wallpapers.views.favorites.FavoritesActivity

class HomeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHomeBinding

    private var appBarConfiguration: AppBarConfiguration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clearing the tint lets the menu icons keep their own colors.
        binding.navView.itemIconTintList = null

        // The app bar's custom nav button opens the drawer from the start edge.
        binding.appBarHome.nav.setOnClickListener {
            binding.drawerLayout.openDrawer(Gravity.START)
        }

        // Every selection closes the drawer first and then returns true, so the item counts as
        // handled even when its id matches no branch.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            binding.drawerLayout.closeDrawer(Gravity.START)
            when (menuItem.itemId) {
                R.id.navFav -> startActivity(Intent(this, FavoritesActivity::class.java))
                R.id.navRate -> rateApp()
                R.id.navShare -> {
                    // The share text is a fixed message with a store link, offered through a
                    // system chooser titled Share via.
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    sharingIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "I found a cool app to download and set xmas football wallpapers.\n\nDownload Now\nhttps://play.google.com/store/apps/details?id=com.xmasfootball.wallpapers"
                    )
                    startActivity(Intent.createChooser(sharingIntent, "Share via"))
                }
                // Each web item opens an in-app web view with a title constant and a URL from
                // string resources.
                R.id.navCourtesy -> openWebView(
                    this,
                    TitleConstants.COURTESY,
                    getString(R.string.courtesy_url)
                )
                R.id.navPrivacy -> openWebView(
                    this,
                    TitleConstants.PRIVACY_POLICY,
                    getString(R.string.privacy_url)
                )
                R.id.navTerms -> openWebView(
                    this,
                    TitleConstants.TERMS,
                    getString(R.string.terms_url)
                )
                R.id.navWebHome -> openWebView(this, TitleConstants.HOME, getString(R.string.web_home_url))

            }
            true
        }
    }

    private fun rateApp() {
        // The market scheme targets an installed store app; if nothing handles it,
        // ActivityNotFoundException falls back to the same page over https.
        try {
            startActivity(rateIntentForUrl("market://details"))
        } catch (e: ActivityNotFoundException) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"))
        }
    }

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, packageName)))
        // NO_HISTORY drops the store page from the back stack once it is left; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a task of its own.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        intent.addFlags(flags)
        return intent
    }

    override fun onBackPressed() {
        // An open drawer takes the back press; otherwise a confirmation dialog decides.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            showCustomAlert(
                "Exit App",
                "Are you sure you want to exit?",
                true,
                this,
                "Yes",
                "No",
                {
                    // Only Yes runs the default back action, which leaves this screen; No just
                    // dismisses the dialog.
                    super.onBackPressed()
                },
                {

                }
            )
        }
    }

}
