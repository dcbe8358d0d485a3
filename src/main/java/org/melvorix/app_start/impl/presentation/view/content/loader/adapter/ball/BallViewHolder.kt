/*
 * Binds a loader ball row in two ways. A full bind sets both the image and the spin. A partial
 * bind takes the BallProperty payloads and redoes only the parts named, so switching the spin does
 * not reload the image, and a new image does not restart the spin. The spin goes through spin(),
 * which first cancels the animator the row already had.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.LoaderBallItemBinding
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.spin
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

private fun AdapterDelegateViewBindingViewHolder<BallUiModel, LoaderBallItemBinding>.bindImage() =
    binding.ball.setImageResource(item.imageRes.value)

private fun AdapterDelegateViewBindingViewHolder<BallUiModel, LoaderBallItemBinding>.bindAnimation() =
    binding.ball.spin(item.animationEnable.value)

fun ballAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<BallUiModel, AdapterItem, LoaderBallItemBinding>(
        { inflater, parent -> LoaderBallItemBinding.inflate(inflater, parent, false) }
    ) {
        bindWithPayloads<BallUiModel.BallProperty>(
            bindAll = {
                bindImage()
                bindAnimation()
            }
        ) { payloads ->
            payloads.forEach {
                // A list that names both properties runs both binds, in the order the properties
                // were sent.
                when (it) {
                    is BallUiModel.BallProperty.ImageRes -> bindImage()
                    is BallUiModel.BallProperty.AnimationEnable -> bindAnimation()
                }
            }
        }
    }
