/*
 * Wires the bonus games card. Game item clicks and the header button are forwarded to the
 * constructor callbacks. A payload-driven lambda rebinds all sections when no payloads arrive, or
 * only the sections the payloads name.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import databinding.PromoBonusGamesCardBinding
import models.PromoBonusGamesCardModel
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import v5.a_2

class PromoBonusGamesCardBinder(
    private val onItemClicked: (item: GameCollectionItemModel) -> Unit,
    private val onAllClicked: () -> Unit
) : (a_2<PromoBonusGamesCardModel, PromoBonusGamesCardBinding>) -> Unit {

    override fun invoke(
        adapterDelegateViewBinding: a_2<PromoBonusGamesCardModel, PromoBonusGamesCardBinding>
    ) {
        // Only the clicked game item is forwarded; the listener's second argument is dropped.
        adapterDelegateViewBinding.c().gameCollection.setOnItemClickListener { item, _ ->
            onItemClicked(item)
        }

        adapterDelegateViewBinding.c().header.setButtonClickListener { onAllClicked() }

        adapterDelegateViewBinding.b { rawPayloads ->
            if (rawPayloads.isEmpty()) {
                // A full bind with no payloads binds the items before the header.
                bindBonusGamesItems(adapterDelegateViewBinding)
                bindBonusGamesHeader(adapterDelegateViewBinding)
            } else {
                // Each raw payload is a collection of changes; they are applied one by one.
                rawPayloads.flatMap { it as Collection<PromoBonusGamesCardModel.Payload> }.forEach {
                    // Each flattened change triggers one rebind. For example, [[HeaderChanged],
                    // [HeaderChanged, ItemsChanged]] binds the header twice and then the items.
                    when (it) {
                        is PromoBonusGamesCardModel.Payload.HeaderChanged -> {
                            bindBonusGamesHeader(adapterDelegateViewBinding)
                        }

                        is PromoBonusGamesCardModel.Payload.ItemsChanged -> {
                            bindBonusGamesItems(adapterDelegateViewBinding)
                        }
                    }
                }
            }
        }
    }
}
