/*
 * Holds one home-list entry: a type string, an optional image URL and an optional native ad.
 */
package com.elnenex.wallpapers.provider

import com.google.android.gms.ads.nativead.NativeAd

data class HomeData(var type: String,var url:String?,var nativeAd: NativeAd?)
