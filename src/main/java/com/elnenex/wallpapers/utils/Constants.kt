/*
 * Shared string keys for a preference value, intent extras and a storage name.
 */
package com.elnenex.wallpapers.utils

object Constants {
    const val CLICK_COUNT = "clickCount"
    const val ID_EXTRA = "id_extra"
    const val MAIN_STORAGE = "main_storage"
    const val PIC_EXTRA = "pic_extra"
    const val VIDEOS = "UUPOhQupz3MwGSIBG0OqVnAg"
}
