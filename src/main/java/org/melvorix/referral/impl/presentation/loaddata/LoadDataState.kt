package org.melvorix.referral.impl.presentation.loaddata

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig

/** The load-data screen: loading, or nothing to show (no referrals yet, or the load failed). */
sealed interface LoadDataState {
    object Loading : LoadDataState

    class Empty(val lottieConfig: LottieConfig) : LoadDataState
}
