/*
 * Adapter delegate for VirtualMenuItems.Collection rows, which draws them with the uikit game
 * collection view.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.GameCollectionMenuItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.components.gamecollection.GameCollectionType

/** The games row: a titled strip of game tiles; a tap on a tile reports the tile. */
fun getGameCollectionAdapterDelegate(
    onGameClickListener: (GameCollectionItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.Collection, AdapterItem, GameCollectionMenuItemBinding>(
        { layoutInflater, parent -> GameCollectionMenuItemBinding.inflate(layoutInflater, parent, false) },
    ) {
        // This block runs once for each view holder that is created, so the square tile style and
        // the click listener are set once and stay in place across rebinding.
        binding.collection.applyGamesType(GameCollectionType.SquareS.configType)
        binding.collection.setOnItemClickListener { game, _ -> onGameClickListener(game) }
        // Runs on every bind, setting the header and tiles from the item that is currently bound.
        bind {
            binding.collection.setHeaderTitle(item.title)
            binding.collection.setItems(item.items)
        }
    }
