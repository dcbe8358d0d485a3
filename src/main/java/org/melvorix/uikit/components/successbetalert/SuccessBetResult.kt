package org.melvorix.uikit.components.successbetalert

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetResultType

const val BALANCE_ID_KEY = "BALANCE_ID"
const val BET_MODE_KEY = "BET_MODE"

/**
 * Reports the button the user chose on the bet-placed alert. No result is published when the
 * request key is null or empty. The request key is the model's key plus the type name, e.g. "bet"
 * + "HISTORY" gives "betHISTORY", so a listener must register once per result type.
 */
internal fun Fragment.publishSuccessBetResult(model: SuccessBetAlertModel, type: SuccessBetResultType) {
    if (model.requestKey.isNullOrEmpty().not()) {
        setFragmentResult(
            requestKey = model.requestKey + type.name,
            result = bundleOf(
                type.name to true,
                BALANCE_ID_KEY to model.balanceId,
                BET_MODE_KEY to model.betMode
            )
        )
    }
}

fun DialogFragment.showAlertDialog(fragmentManager: FragmentManager) = show(fragmentManager, this::class.java.simpleName)

fun DialogFragment.showBottomSheet(fragmentManager: FragmentManager) = show(fragmentManager, this::class.java.simpleName)
