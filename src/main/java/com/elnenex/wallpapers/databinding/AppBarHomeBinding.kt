package com.elnenex.wallpapers.databinding

import android.view.View
import android.widget.TextView
import com.elnenex.wallpapers.R

/** Written by hand in the shape of the view binding that AGP generates for R.layout.app_bar_home. */
class AppBarHomeBinding private constructor(val root: View) {
    val nav: TextView = root.findViewById(R.id.nav)

    companion object {
        @JvmStatic
        fun bind(view: View) = AppBarHomeBinding(view)
    }
}
