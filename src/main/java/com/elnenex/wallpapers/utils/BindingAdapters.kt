/*
 * Data-binding adapter that loads the fixed splash drawable into an ImageView cropped to a circle,
 * ignoring the bound string.
 */
package com.elnenex.wallpapers.utils

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.elnenex.wallpapers.R

@BindingAdapter("setAppCircleImage")
fun setAppCircleImage(imageView: ImageView, dummy:String){
    Glide.with(imageView.context).load(R.drawable.splash_image).circleCrop().into(imageView)
}
