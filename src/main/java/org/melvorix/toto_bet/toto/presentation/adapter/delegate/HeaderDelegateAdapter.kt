/*
 * Builds a list adapter delegate that shows a header row with a title and a remote image. Its
 * lambdas run in turn: inflate the header layout, claim only matching items, fill the views, and
 * take the inflater from the parent's context.
 */
package org.melvorix.toto_bet.toto.presentation.adapter.delegate

import android.view.LayoutInflater
import databinding.TotoHeaderBinding
import images.TotoImageUrlBuilder
import org.melvorix.toto_bet.toto.presentation.model.TotoHeaderUiModel
import org.melvorix.toto_bet.toto.presentation.model.TotoItemUiModel
import org.melvorix.ui_common.utils.image.GlideUtils
import resources.DrawableResources
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Of the toto list items, only header ones are claimed; the layout is
 * inflated unattached so the list can attach it itself.
 */
fun headerAdapterDelegate(): AdapterDelegate<List<TotoItemUiModel>> =
    adapterDelegateViewBinding<TotoHeaderUiModel, TotoItemUiModel, TotoHeaderBinding>(
        viewBinding = { layoutInflater, parent ->
            TotoHeaderBinding.inflate(layoutInflater, parent, false)
        },
        on = { item, _, _ -> item is TotoHeaderUiModel },
        block = {
            bind {
                binding.title.text = item.title

                // Scoping to GlideUtils makes its loadImage extension callable on the image view.
                with(GlideUtils) {
                    // The URL is built from the item's image source, id and format, with a fixed
                    // placeholder drawable passed alongside.
                    binding.totoHeaderImage.loadImage(
                        TotoImageUrlBuilder.build(
                            item.imageSource,
                            item.imageId,
                            item.imageFormat
                        ),
                        DrawableResources.no_photo_placeholder_toto_header
                    )
                }
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) }
    )
