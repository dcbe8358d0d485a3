/*
 * Delegation adapter whose only registered delegate is the onboarding section row, which passes
 * each row tap to the given callback.
 */
package org.melvorix.onboarding_section.impl.presentation

import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseDelegationAdapter

internal class OnboardingSectionsAdapter(
    onItemClick: (OnboardingSectionUiModel) -> Unit,
) : BaseDelegationAdapter() {

    init {
        delegatesManager.addDelegate(onboardingSectionsUiKitAdapterDelegate(onItemClick))
    }
}
