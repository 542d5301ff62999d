/*
 * Looks up the detail screen's views once, right after activity_detail is inflated, and exposes
 * them as typed fields. The private constructor leaves inflate as the only way to build it.
 */
package com.elnenex.wallpapers.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.elnenex.wallpapers.R
import com.google.android.gms.ads.AdView

/** Written by hand in the shape of the view binding that AGP generates for R.layout.activity_detail. */
class ActivityDetailBinding private constructor(val root: View) {
    /**
     * Every lookup runs in the initializer, so a missing id or a view of another type fails when
     * the binding is built, not on first use.
     */
    val image: ImageView = root.findViewById(R.id.image)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val imgFav: ImageView = root.findViewById(R.id.imgFav)
    val imgShare: TextView = root.findViewById(R.id.imgShare)
    val imgDownLoad: TextView = root.findViewById(R.id.imgDownLoad)
    val imgWallpaper: TextView = root.findViewById(R.id.imgWallpaper)
    val back: TextView = root.findViewById(R.id.back)
    val adView: AdView = root.findViewById(R.id.adView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityDetailBinding(inflater.inflate(R.layout.activity_detail, null, false))
    }
}
