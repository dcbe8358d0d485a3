package org.melvorix.uikit.components.successbetalert

import androidx.fragment.app.Fragment

/**
 * Listens for the bet-placed alert's "history" answer under [requestKey]; [action] gets the
 * balance id and the bet mode's name. (The alert's keys: "HISTORY", "BALANCE_ID", "BET_MODE".)
 */
fun Fragment.requestBetDialogKeySuccess(requestKey: String, action: (Long, String) -> Unit) {
    childFragmentManager.setFragmentResultListener(requestKey + "HISTORY", this) { _, bundle ->
        action(bundle.getLong("BALANCE_ID"), bundle.getString("BET_MODE").orEmpty())
    }
}
