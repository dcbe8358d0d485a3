/*
 * Shows the market settings list as header, description, action and market rows, each drawn by its
 * own delegate, with list updates diffed asynchronously. It also takes drag steps from the drag
 * callback. A step is applied only between two pinned markets: it is passed to onItemsMoved and
 * shown with a move animation. The end of a drag is forwarded to onItemPositionChangeListener.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import uimodels.SettingsListItem as DownloadVideoBackgroundEvent
import uimodels.MarketSettingUiItem as MarketSettingItem
import org.melvorix.sportgame.impl.markets_settings.presentation.models.MarketSettingType
import org.melvorix.sportgame.impl.markets_settings.presentation.models.SettingActionType

class MarketSettingsAdapter(
    dragListener: (RecyclerView.ViewHolder) -> Unit,
    onActionClickListener: (SettingActionType) -> Unit,
    onMarketClickListener: (MarketSettingItem) -> Unit,
    private val onItemsMoved: (fromPosition: Int, toPosition: Int) -> Unit,
    private val onItemPositionChangeListener: () -> Unit,
) : ItemMoveHelper, AsyncListDifferDelegationAdapter<DownloadVideoBackgroundEvent>(DownloadVideoBackgroundEvent.diffCallback()) {
    init {
        delegatesManager.apply {
            addDelegate(settingGroupHeaderDelegate())
            addDelegate(descriptionDelegate())
            addDelegate(actionDelegate(onActionClickListener))
            addDelegate(marketSettingDelegate(dragListener, onMarketClickListener))
        }
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Rows that are not markets give a null type, so dropping a pinned market onto a header or
        // action row (for example, position 3 onto 1) does nothing.
        val targetPositionType = (items[toPosition] as? MarketSettingItem)?.type
        val sourcePositionType = (items[fromPosition] as? MarketSettingItem)?.type
        // Items are only moved among pinned markets
        if (targetPositionType == MarketSettingType.PINNED && sourcePositionType == MarketSettingType.PINNED) {
            onItemsMoved(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onDragFinished() {
        onItemPositionChangeListener()
    }
}
