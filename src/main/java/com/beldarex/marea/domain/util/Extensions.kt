/*
 * Extension helpers that inflate layouts, check connectivity, hide the soft keyboard, show short
 * toasts and read the screen height.
 */
package com.beldarex.marea.domain.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * Passing this as parent lets the root layout params resolve, and attachToRoot defaults to false,
 * so the caller adds the view.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val networkInfo = connectivityManager?.activeNetworkInfo
    // Returns false when either the service or the active network is missing.
    return networkInfo != null && networkInfo.isConnected
}

fun Context.hideKeyboard() {
    val imm =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if (imm.isActive) {
        // Only an Activity supplies a focused window token; any other context passes null.
        imm.hideSoftInputFromWindow((this as? Activity)?.currentFocus?.windowToken, 0)
    }
}

fun Context.showToast(@StringRes messageId: Int) {
    // An id of 0 means no message, so an empty toast is shown and no resource lookup happens.
    val message = if (messageId != 0) {
        getString(messageId)
    } else
        ""
    showToast(message)
}

fun Context.showToast(message: String?) {
    Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT).show()
}

fun Activity.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}
