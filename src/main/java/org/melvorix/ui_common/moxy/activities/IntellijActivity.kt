/*
 * Gives activities a centred progress bar placed in the window's content frame and removed from
 * it, and shows errors as a long warning snackbar anchored to that frame. showProgress and
 * hideProgress both go through updateActivityState. It keeps the bar in a single field, so
 * repeated shows add at most one bar.
 */
package org.melvorix.ui_common.moxy.activities

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import moxy.MvpAppCompatActivity
import org.melvorix.uikit.components.snackbar.SnackBarStyle
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration

/**
 * Base of the app's activities: a progress indicator over the content, and errors shown as a
 * warning snackbar.
 */
abstract class IntellijActivity : MvpAppCompatActivity() {

    /**
     * Non-null only while a bar added here sits in the content frame; it is the view removed on
     * hide.
     */
    private var progress: ProgressBar? = null

    fun showProgress() = updateActivityState(true)

    fun hideProgress() = updateActivityState(false)

    /**
     * Shows the progress indicator while [inProgress] is true.
     */
    open fun updateActivityState(inProgress: Boolean) {
        // If the content frame is not found, nothing is added or removed and progress keeps its
        // value.
        val content = findViewById<FrameLayout>(android.R.id.content) ?: return
        if (inProgress) {
            // A second show sees the existing bar and adds nothing.
            if (progress == null) {
                progress = ProgressBar(this).also {
                    content.addView(
                        it,
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        )
                    )
                }
            }
        } else {
            // Hiding with no bar does nothing; the field ends up null either way.
            progress?.let(content::removeView)
            progress = null
        }
    }

    open fun onError(throwable: Throwable) {
        val content = findViewById<FrameLayout>(android.R.id.content) ?: return
        // The title falls back to the exception's simple class name when it has no message.
        Snackbar.make(
            anchor = content,
            title = throwable.message ?: throwable.javaClass.simpleName,
            subtitle = null,
            typeAction = TypeAction.NoAction,
            typeDuration = TypeDuration.LongDuration,
            icon = null,
            style = SnackBarStyle.MonochromeColoredIconStyle.Warning,
        ).show()
    }
}
