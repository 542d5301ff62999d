/*
 * Shared AppCompat base for activities; it declares no members.
 */
package com.elnenex.wallpapers.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
