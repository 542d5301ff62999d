/*
 * Web page addresses for home, privacy policy, courtesy and terms, all under the same site root.
 */
package com.elnenex.wallpapers.utils

object WebConstants {
      const val WEB_HOME = "https://appsite.example/home"
     const val  WEB_PRIVACY_POLICY= "https://appsite.example/privacy-policy"
     const val WEB_COURTESY = "https://appsite.example/courtesy"
     const val WEB_TERMS = "https://appsite.example/terms-conditions"

}
