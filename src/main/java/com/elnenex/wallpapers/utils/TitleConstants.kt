/*
 * Fixed title strings for home, courtesy, terms and privacy policy.
 */
package com.elnenex.wallpapers.utils

object TitleConstants {
     const val COURTESY = "Courtesy"
     const val HOME = "HOME"
     const val TERMS = "Terms & Conditions"
    const val PRIVACY_POLICY = "Privacy Policy"

}
