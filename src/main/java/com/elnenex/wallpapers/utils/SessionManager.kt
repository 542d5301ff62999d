/*
 * Process-wide holder for an app context and one SharedPreferences file, kept in a companion
 * object so any code can reach them statically. initializeContext must run before any other
 * member, since context, sharedPref and editor are lateinit and throw if read first. One shared
 * editor backs clear and clickCount, while the list helpers store a list as a single string joined
 * by a fixed separator.
 */
package com.elnenex.wallpapers.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.Objects

class SessionManager {

    companion object {
        // Shared pref mode
        private const  val PRIVATE_MODE = 0

        // Shared preferences file name
        private const  val PREF_NAME = "ThenmalaApp"

        private const val ISLOGIN = "isLogin"
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var editor: SharedPreferences.Editor
        lateinit var sharedPref: SharedPreferences


        fun initializeContext(context: Context) {
            this.context = context
            sharedPref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
            editor = sharedPref.edit()
        }

        /**
         * Removes every key in the preference file, clickCount included, committing asynchronously
         * via apply.
         */
        fun clear() {
            editor.clear()
            editor.apply()
        }

        /**
         * Reads 0 when never stored; each set is written immediately with apply.
         */
        var clickCount: Int
            get() = sharedPref.getInt(Constants.CLICK_COUNT, 0)
            set(clickCount) {
                editor.putInt(Constants.CLICK_COUNT, clickCount).apply()
            }


        /**
         * Items come back by splitting on the separator, so an item that contained it returns as
         * two items.
         */
        private fun getListString(key: String): ArrayList<String> {
            return ArrayList(
                listOf(*TextUtils.split(sharedPref.getString(key, ""), "‚‗‚"))
            )
        }

        /**
         * Uses a fresh editor rather than the shared one, joining with the same separator
         * getListString splits on.
         */
        private fun putListString(key: String, stringList: ArrayList<String>) {
            checkForNullKey(key)
            val myStringList: Array<String> = stringList.toTypedArray()
            sharedPref.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply()
        }

        @SuppressLint("CommitPrefEdits")
        private fun checkForNullKey(key: String?) {
            // Throws NullPointerException when key is null.
            Objects.requireNonNull(key)
        }
    }

}
