package com.elnenex.wallpapers.databinding

import android.view.LayoutInflater
import androidx.drawerlayout.widget.DrawerLayout
import com.elnenex.wallpapers.R
import com.google.android.material.navigation.NavigationView

/** Written by hand in the shape of the view binding that AGP generates for R.layout.activity_home. */
class ActivityHomeBinding private constructor(val root: DrawerLayout) {
    val appBarHome = AppBarHomeBinding.bind(root.findViewById(R.id.appBarHome))
    val drawerLayout = root
    val navView: NavigationView = root.findViewById(R.id.navView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null, false) as DrawerLayout)
    }
}
