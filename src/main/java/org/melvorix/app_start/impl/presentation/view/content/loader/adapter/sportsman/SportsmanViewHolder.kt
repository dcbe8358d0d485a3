/*
 * Binds a loader sportsman row in the same way as the ball row, with a third property: a tint
 * taken from a theme attribute. A payload for the image also reapplies the tint, because a new
 * image resource brings a new, untinted drawable. A payload for the tint alone tints the current
 * drawable in place.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.LoaderSportsmanItemBinding
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.spin
import org.melvorix.ui_common.utils.applyTintAttr
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

private fun AdapterDelegateViewBindingViewHolder<SportsmanUiModel, LoaderSportsmanItemBinding>.bindImage() {
    binding.sportsman.setImageResource(item.imageRes.value)
    bindTint()
}

private fun AdapterDelegateViewBindingViewHolder<SportsmanUiModel, LoaderSportsmanItemBinding>.bindTint() {
    // mutate() gives this view its own drawable state, so the tint does not spread to other views
    // that share the same resource drawable; with no drawable set, nothing is tinted.
    binding.sportsman.drawable?.mutate()?.applyTintAttr(context, item.imageTintAttr.value)
}

private fun AdapterDelegateViewBindingViewHolder<SportsmanUiModel, LoaderSportsmanItemBinding>.bindAnimation() =
    binding.sportsman.spin(item.animationEnable.value)

fun sportsmanAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SportsmanUiModel, AdapterItem, LoaderSportsmanItemBinding>(
        { inflater, parent -> LoaderSportsmanItemBinding.inflate(inflater, parent, false) }
    ) {
        // The full bind needs no tint call of its own, because bindImage ends with bindTint.
        bindWithPayloads<SportsmanUiModel.SportsmanProperty>(
            bindAll = {
                bindImage()
                bindAnimation()
            }
        ) { payloads ->
            payloads.forEach {
                when (it) {
                    is SportsmanUiModel.SportsmanProperty.ImageRes -> bindImage()
                    is SportsmanUiModel.SportsmanProperty.ImageTintAttr -> bindTint()
                    is SportsmanUiModel.SportsmanProperty.AnimationEnable -> bindAnimation()
                }
            }
        }
    }
