/*
 * Three helpers build Material alert dialogs in the app's custom style and show them at once. Each
 * button first dismisses the dialog and then runs the caller's callback. A cancelable dialog
 * closed by back press or an outside tap runs no callback.
 */
package com.elnenex.wallpapers.utils

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elnenex.wallpapers.R

fun showLogoutAlert(context: Context,  onPositiveButtonClick: () -> Unit) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom)
        .setPositiveButton("Logout") { dialogInterface, i ->
            dialogInterface.dismiss()
            // Runs only from the Logout button; Cancel just closes the dialog.
            onPositiveButtonClick.invoke()
        }
        .setNegativeButton("Cancel") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        .setCancelable(true)
        .setTitle("Logout")
        .setMessage("Are you sure you want to logout?")
        .show()
}
/**
 * Caller supplies both button labels and both callbacks, and chooses whether back press or outside
 * tap may close the dialog.
 */
fun showCustomAlert(title:String,msg:String,cancelable:Boolean,
                    context: Context,
                    positiveBtn:String,negativeBtn:String, onPositiveButtonClick: () -> Unit,
                    onNegativeButtonClick: () -> Unit) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom)
        .setPositiveButton(positiveBtn) { dialogInterface, i ->
            dialogInterface.dismiss()
            onPositiveButtonClick.invoke()

        }
        .setNegativeButton(negativeBtn) { dialogInterface, i ->
            dialogInterface.dismiss()
            // The negative button, unlike in the logout dialog, also reports back to the caller.
            onNegativeButtonClick.invoke()

        }
        .setCancelable(cancelable)
        .setTitle(title)
        .setMessage(msg)
        .show()
}
/**
 * Single-button variant: the callback runs only when Ok is pressed.
 */
fun showSimpleAlert(context: Context,title:String,msg:String,cancelable:Boolean, onPositiveButtonClick: () -> Unit) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom)
        .setPositiveButton("Ok") { dialogInterface, i ->
            dialogInterface.dismiss()
            onPositiveButtonClick.invoke()
        }
        .setCancelable(cancelable)
        .setTitle(title)
        .setMessage(msg)
        .show()
}
