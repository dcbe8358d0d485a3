/*
 * Wires the bonus-games row: tapping a game passes its model to onItemClicked, and the header
 * button calls onAllClicked. Each bind with no payloads redraws both the games and the item
 * fields. Otherwise it redraws only the parts the payloads name.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import ip2.PromoBonusGamesUnlimitedItem
import mo2.PromoBonusGamesUnlimitedBinding
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import v5.AdapterDelegateViewBinding

internal class PromoBonusGamesUnlimitedBinder(
    private val onItemClicked: (GameCollectionItemModel) -> Unit,
    private val onAllClicked: () -> Unit,
) : (AdapterDelegateViewBinding<PromoBonusGamesUnlimitedItem, PromoBonusGamesUnlimitedBinding>) -> Unit {
    override fun invoke(adapterDelegate: AdapterDelegateViewBinding<PromoBonusGamesUnlimitedItem, PromoBonusGamesUnlimitedBinding>) = with(adapterDelegate.binding) {
        gameCollection.setOnItemClickListener { item, _ ->
            onItemClicked(item)
        }
        header.setButtonClickListener {
            onAllClicked()
        }
        // Without payloads everything is rendered; otherwise only the parts named by the payloads.
        adapterDelegate.bind { rawPayloads ->
            if (rawPayloads.isEmpty()) {
                renderGames(adapterDelegate)
                renderItem(adapterDelegate)
            } else {
                // Each payload entry is cast to a collection of Payload values and flattened, so
                // one bind can carry several change kinds.
                rawPayloads.flatMap {
                    it as Collection<PromoBonusGamesUnlimitedItem.Payload>
                }.forEach {
                    // FirstPayload redraws only the item fields and SecondPayload only the games.
                    // A kind that appears twice is redrawn twice.
                    when (it) {
                        is PromoBonusGamesUnlimitedItem.FirstPayload -> renderItem(adapterDelegate)
                        is PromoBonusGamesUnlimitedItem.SecondPayload -> renderGames(adapterDelegate)
                    }
                }
            }
        }
    }
}
