/* Stand-in for the Google Mobile Ads SDK's native ad, which is not rebuilt here; none is ever loaded. */
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract val headline: String?

    abstract fun destroy()
}
