/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members this app
 * calls. There is no ad network, so every load is answered as "no fill" through the callbacks the
 * app registered, posted to the main thread as the SDK would.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

internal fun answerNoFill(onFailed: (LoadAdError) -> Unit) =
    Handler(Looper.getMainLooper()).post { onFailed(LoadAdError("No fill.")) }

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

object MobileAds {
    fun initialize(context: Context, onInitializationComplete: () -> Unit) = onInitializationComplete()
}

/** The banner: an empty view that never shows an ad. */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener = AdListener()

    fun loadAd(request: AdRequest) = answerNoFill { adListener.onAdFailedToLoad(it) }
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}

class AdLoader private constructor(private val adListener: AdListener) {
    var isLoading = false
        private set

    fun loadAds(request: AdRequest, maxNumberOfAds: Int) {
        isLoading = true
        answerNoFill {
            isLoading = false
            adListener.onAdFailedToLoad(it)
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener = AdListener()

        fun forNativeAd(onNativeAdLoaded: (NativeAd) -> Unit) = this
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(adListener)
    }
}
