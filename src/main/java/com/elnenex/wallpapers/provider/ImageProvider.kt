/*
 * Wraps one image URL as a Parcelable so it can be passed in Android bundles and intents, writing
 * and reading the URL as a single string.
 */
package com.elnenex.wallpapers.provider

import android.os.Parcel
import android.os.Parcelable

data class ImageProvider(var url: String): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageProvider> {
        override fun createFromParcel(parcel: Parcel): ImageProvider {
            // Expects the non-null string that writeToParcel wrote; a null read throws.
            return ImageProvider(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageProvider?> {
            return arrayOfNulls(size)
        }
    }
}
