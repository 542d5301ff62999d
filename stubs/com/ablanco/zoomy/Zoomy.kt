/*
 * Small working replacement for the Zoomy library, which no registry here serves, written from this
 * app's calls: pinch zoom scales the target view while the fingers are down, and a double tap on it
 * calls the double tap listener.
 */
package com.ablanco.zoomy

import android.annotation.SuppressLint
import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

object Zoomy {
    class Builder(private val activity: Activity) {
        private var target: View? = null
        private var doubleTapListener: ((View) -> Unit)? = null

        fun target(view: View) = apply { target = view }

        fun doubleTapListener(listener: (View) -> Unit) = apply { doubleTapListener = listener }

        @SuppressLint("ClickableViewAccessibility")
        fun register() {
            val view = target ?: return
            val taps = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent) = true
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    doubleTapListener?.invoke(view)
                    return true
                }
            })
            val pinch = ScaleGestureDetector(activity, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    view.scaleX *= detector.scaleFactor
                    view.scaleY = view.scaleX
                    return true
                }
            })
            view.setOnTouchListener { _, event ->
                pinch.onTouchEvent(event)
                taps.onTouchEvent(event)
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
                true
            }
        }
    }

    fun unregister(view: View) = view.setOnTouchListener(null)
}
