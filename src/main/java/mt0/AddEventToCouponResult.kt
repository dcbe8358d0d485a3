package mt0

import org.melvorix.uikit.components.snackbar.Snackbar

/** What the feedback left on screen: a snackbar the caller may dismiss, or nothing. */
sealed class AddEventToCouponResult {
    data class Shown(val snackbar: Snackbar) : AddEventToCouponResult()

    object None : AddEventToCouponResult()
}
