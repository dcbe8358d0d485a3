/*
 * Starts AddCategoryGameItemAction in the view model's scope through launchSafely, passing
 * CategoryGamesErrorHandler as onError so failures reach the view model's data-loading error path.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.viewModelScope
import mh0.GamesCategory
import org.melvorix.ui_common.utils.launchSafely

internal class CategoryGamesLauncher(
    private val viewModel: CasinoGiftsViewModel,
    private val item: GamesCategory,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launchSafely(
            onError = CategoryGamesErrorHandler(viewModel),
            block = AddCategoryGameItemAction(viewModel, item),
        )
    }
}
