/*
 * Inflates fragment_home and keeps its grid and progress bar as typed fields; the binding is built
 * only through inflate.
 */
package com.elnenex.wallpapers.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.wallpapers.R

/** Written by hand in the shape of the view binding that AGP generates for R.layout.fragment_home. */
class FragmentHomeBinding private constructor(val root: View) {
    val dueTodayRecycler: RecyclerView = root.findViewById(R.id.dueTodayRecycler)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, false).also {
                // The parent still supplies layout params during inflation. The view joins it only
                // when attachToParent is true and parent is not null.
                if (attachToParent) parent?.addView(it)
            })
    }
}
