/*
 * UI helpers built on Glide: image loads into views with an optional progress bar shown until the
 * request ends, a blocking bitmap fetch, and a download copied into the public Pictures folder
 * with a toast about the result. The rest show toasts, check connectivity and start the web page
 * screen with its title and URL as extras.
 */
package com.elnenex.wallpapers.extensions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.utils.isInternetAvailable
import com.elnenex.wallpapers.views.webview.WebViewActivity
import java.io.File

fun loadImage(context: Context, url: String?, imageView: ImageView, progressBar: ProgressBar?, errorImage: Int) =
    context.loadImage(url, imageView, progressBar, errorImage)

/**
 * Both loadImage functions would compile to one static signature in the same file class, so this
 * one gets another JVM name.
 */
@JvmName("loadImageFrom")
fun Context.loadImage(url: String?, imageView: ImageView, progressBar: ProgressBar?, errorImage: Int) {
    progressBar?.visibility = View.VISIBLE
    // errorImage is a resource id shown on failure; with R.color.black the view ends up holding a
    // black ColorDrawable.
    Glide.with(this).load(url).error(errorImage).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            // Returning false lets Glide still put the result or the error drawable into the view;
            // the listener only hides the progress bar.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }
    }).into(imageView)
}

/**
 * Waits on the request's future, so it blocks the calling thread until the bitmap loads and throws
 * if the load fails.
 */
fun getBitmap(context: Context, url: String?): Bitmap = Glide.with(context).asBitmap().load(url).submit().get()

fun saveImage(context: Context, url: String, progressBar: ProgressBar) {
    progressBar.visibility = View.VISIBLE
    Glide.with(context).asFile().load(url).into(object : CustomTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // For a URL ending in /wall.png the file is named wall.png; a URL with no path segment
            // falls back to the current time plus .jpg.
            val name = Uri.parse(url).lastPathSegment ?: "${System.currentTimeMillis()}.jpg"
            // mkdirs creates Pictures if needed, and copyTo overwrites a file of the same name.
            // Any exception becomes the failure toast instead of a crash.
            val saved = runCatching { resource.copyTo(File(pictures.apply { mkdirs() }, name), true) }.isSuccess
            progressBar.visibility = View.GONE
            shortToast(context, context.getString(if (saved) R.string.image_saved else R.string.image_save_failed))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            progressBar.visibility = View.GONE
            shortToast(context, context.getString(R.string.image_save_failed))
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}

fun shortToast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

fun isNetworkAvailable(context: Context) = isInternetAvailable()

fun openWebView(context: Context, title: String, url: String) =
    context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("from", title).putExtra("url", url))
