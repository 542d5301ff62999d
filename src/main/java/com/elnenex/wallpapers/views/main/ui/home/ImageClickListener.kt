/*
 * Wraps a URL callback so bindings can call onClick with the tapped URL.
 */
package com.elnenex.wallpapers.views.main.ui.home

class ImageClickListener(val clickListener: (url: String?) -> Unit) {
    fun onClick(url: String?) = clickListener(url)
}
