/*
 * Turns one tab model into a setup callback for a TabLayout tab; each call writes that model's
 * icon and title resources onto the tab it receives.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import com.google.android.material.tabs.TabLayout
import uimodel.PopularTabUiModel

/**
 * Applies the icon and title of [popularTabUiModel] to a tab.
 */
internal class TabUiModelSetup(
    private val popularTabUiModel: PopularTabUiModel,
) : (TabLayout.Tab) -> Unit {
    override fun invoke(tab: TabLayout.Tab) {
        tab.setIcon(popularTabUiModel.iconRes)
        tab.setText(popularTabUiModel.titleRes)
    }
}
