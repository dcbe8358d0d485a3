/*
 * Builds a bottom bar from an inflated SnackbarView. The companion's make finds a parent above the
 * anchor, styles the view, sets the title, optional subtitle, icon and action, then maps the
 * duration type onto a library duration. The returned bar is not shown yet, so the caller still
 * has to show it.
 */
package org.melvorix.uikit.components.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.google.android.material.snackbar.BaseTransientBottomBar
import org.melvorix.uikit.utils.findSuitableParent
import uikit.ColorRes
import uikit.Keep
import uikit.LayoutRes
import uikit.StyleRes

@Keep
class Snackbar(
    parent: ViewGroup,
    content: SnackbarView
) : BaseTransientBottomBar<Snackbar>(parent, content, content) {

    companion object {
        // -1 and 0 are the library's LENGTH_SHORT and LENGTH_LONG.
        private var shortDuration = -1
        /**
         * Milliseconds; the library treats a positive duration as a time in ms.
         */
        private var longDuration = 4000
        /**
         * Because 0 is the library's long length, CustomDuration behaves like the library's
         * standard long duration, not like the 4000 ms value above.
         */
        private var customDuration = 0

        fun make(
            anchor: View,
            title: String,
            subtitle: String?,
            typeAction: TypeAction,
            typeDuration: TypeDuration,
            icon: Int?,
            style: SnackBarStyle
        ): Snackbar {
            // Fails fast when the anchor has no container the bar can attach to.
            val parent = anchor.findSuitableParent() ?: throw IllegalArgumentException(
                "No suitable parent found."
            )
            val customView: View = LayoutInflater.from(anchor.context).inflate(
                LayoutRes.snackbar_layout, parent, false
            )
            // The snackbar layout's root must be a SnackbarView, or this cast throws.
            val snackbarView = customView as SnackbarView
            snackbarView.bindStyle(
                style,
                if (subtitle.isNullOrEmpty()) {
                    StyleRes.TextStyle_Text_Regular_StaticWhite
                } else {
                    StyleRes.TextStyle_Text_Medium_StaticWhite
                },
                icon != null
            )
            // The same view serves as content and as the callback that animates that content.
            val snackbar = Snackbar(parent, snackbarView)
            // The bottom margin follows the navigation-bar inset. Returning CONSUMED stops the same
            // inset from being applied again further down.
            ViewCompat.setOnApplyWindowInsetsListener(snackbar.view) { view, windowInsets ->
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                }
                WindowInsetsCompat.CONSUMED
            }
            snackbarView.setTitle(title)
            if (!subtitle.isNullOrEmpty()) {
                snackbarView.setSubtitle(subtitle)
            }
            if (icon != null) {
                snackbarView.setIcon(icon)
            }
            if (typeAction != TypeAction.NoAction) {
                if (typeAction == TypeAction.CancelAction) {
                    // Both action kinds close the bar after a click; the custom action runs its
                    // own callback first.
                    snackbarView.setCancelAction {
                        snackbar.dismiss()
                    }
                } else if (typeAction is TypeAction.Action) {
                    snackbarView.setActionButton(typeAction.actionButtonText) {
                        typeAction.actionButtonClick()
                        snackbar.dismiss()
                    }
                }
            }
            if (typeDuration == TypeDuration.LongDuration) {
                snackbar.setDuration(longDuration)
            } else if (typeDuration == TypeDuration.IndefiniteDuration) {
                // -2 is the library's indefinite length, so the bar stays until it is dismissed.
                snackbar.setDuration(-2)
            } else if (typeDuration == TypeDuration.ShortDuration) {
                snackbar.setDuration(shortDuration)
            } else if (typeDuration == TypeDuration.CustomDuration) {
                snackbar.setDuration(customDuration)
            }
            return snackbar
        }
    }

    init {
        // Clears the library's default background and padding so only the SnackbarView's own
        // rounded layout shows.
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                ColorRes.static_transparent
            )
        )
        view.setPadding(0, 0, 0, 0)
    }
}
