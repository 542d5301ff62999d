package com.elnenex.wallpapers.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.views.main.ui.home.ImageClickListener

/**
 * Written by hand for R.layout.item_image, in place of the data binding that AGP generates: the
 * variables viewModel (the image URL) and clickListener; a tap on the item runs
 * clickListener.onClick(viewModel).
 */
class ItemImageBinding private constructor(val root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    var viewModel: String? = null
    var clickListener: ImageClickListener? = null

    init {
        root.setOnClickListener { clickListener?.onClick(viewModel) }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemImageBinding(inflater.inflate(R.layout.item_image, parent, false).also {
                if (attachToParent) parent?.addView(it)
            })
    }
}
