package org.melvorix.ui_common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import kotlin.math.ceil

object AndroidUtilities {

    /**
     * A tablet is a screen at least 600 dp wide on its shorter side.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isTabletLandscape(context: Context): Boolean =
        isTablet(context) && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isTv(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION

    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getDisplaySize(context: Context): Size =
        context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

    /** Rounded up, so a small positive size never comes out as 0 px. */
    fun dpToPx(context: Context, dp: Float): Int =
        ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)).toInt()

    fun spToPx(context: Context, sp: Float): Int =
        ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)).toInt()

    fun hideKeyboard(context: Context, view: View?, flags: Int) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        view?.let { manager?.hideSoftInputFromWindow(it.windowToken, flags) }
    }

    fun hideSoftKeyboard(context: Context, view: View?) = hideKeyboard(context, view, 0)

    fun showKeyboard(context: Context, view: View) {
        view.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showMessage(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showMessage(message: CharSequence) = AndroidUtilities.showMessage(this, message)

/** Opens [url] in the browser; a host-relative path is a page of the API host's site. */
fun Context.openBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if ("://" in url) url else dd.DomainStorage.baseUrl.removeSuffix("/") + "/" + url.removePrefix("/"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/** Opens a web game or page by its link, in the browser. */
fun Context.openGame(url: String) = openBrowser(url)

/** Opens an app route (deeplink) in this app. */
fun Context.openDeepLink(deeplink: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
