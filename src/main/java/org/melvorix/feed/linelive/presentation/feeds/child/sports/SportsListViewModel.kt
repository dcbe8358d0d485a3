package org.melvorix.feed.linelive.presentation.feeds.child.sports

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import sportsfeedmodels.ItemModel

/**
 * Base of the sports lists (all sports, sports by country): the sports loaded, narrowed by the
 * feed's search query, with pull-to-refresh; a sport opens its championships.
 */
abstract class SportsListViewModel(
    private val screenType: LineLiveScreenType,
    lottieConfigurator: LottieConfigurator,
) : AbstractItemsViewModel(lottieConfigurator) {

    protected val refreshing = MutableStateFlow(false)
    private val items = MutableStateFlow<List<ItemModel>>(emptyList())
    private var query = ""

    /** The sports loaded; setting them lists those the query finds. */
    protected var sports: List<ItemModel> = emptyList()
        set(value) {
            field = value
            show()
        }

    val refreshingState: Flow<Boolean> get() = refreshing
    val itemsState: Flow<List<ItemModel>> get() = items

    /** The empty view's message when no sport is listed. */
    protected open val emptyMessage: Int get() = R.string.nothing_found

    fun onQueryChanged(text: String) {
        query = text.trim()
        show()
    }

    private fun show() {
        items.value = sports.filter { it.name.contains(query, ignoreCase = true) }
        showEmptyWhen(items.value.isEmpty(), emptyMessage)
    }

    /** The sport [id] opens its championships. */
    fun onItemClick(id: Long) {
        val sport = sports.firstOrNull { it.id == id } ?: return
        viewModelScope.launch {
            viewActions.send(AbstractItemsViewModel.ViewAction.CustomAction(SportItemsViewModel.CustomAction.Multi(screenType, setOf(id), sport.name)))
        }
    }
}
