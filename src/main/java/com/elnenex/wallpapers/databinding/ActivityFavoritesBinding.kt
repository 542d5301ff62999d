package com.elnenex.wallpapers.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.wallpapers.R

/** Written by hand in the shape of the view binding that AGP generates for R.layout.activity_favorites. */
class ActivityFavoritesBinding private constructor(val root: View) {
    val back: TextView = root.findViewById(R.id.back)
    val picturesRecycler: RecyclerView = root.findViewById(R.id.picturesRecycler)
    val emptyTv: TextView = root.findViewById(R.id.emptyTv)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityFavoritesBinding(inflater.inflate(R.layout.activity_favorites, null, false))
    }
}
