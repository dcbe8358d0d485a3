/*
 * Copies one PopularTabUiModel's icon and text onto whichever TabLayout tab it is invoked with, so
 * each model needs its own instance.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import com.google.android.material.tabs.TabLayout
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.PopularTabUiModel

internal class PopularClassicFragmentInitTabsFunction(
    private val popularTabUiModel: PopularTabUiModel,
) : Function1<TabLayout.Tab, Unit> {
    override fun invoke(tab: TabLayout.Tab) {
        tab.setIcon(popularTabUiModel.icon)
        tab.text = popularTabUiModel.text
    }
}
