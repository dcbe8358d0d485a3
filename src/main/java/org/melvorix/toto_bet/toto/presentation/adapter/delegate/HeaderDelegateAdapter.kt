/*
 * Builds a list adapter delegate that shows a header row with a title and a remote image. Its
 * lambdas run in turn: inflate the header layout, claim only matching items, fill the views, and
 * take the inflater from the parent's context.
 */
package org.melvorix.toto_bet.toto.presentation.adapter.delegate

import android.view.LayoutInflater
import databinding.TotoHeaderBinding
import images.TotoImageUrlBuilder
import models.HistoryBetInfoPresenter
import models.ScheduleFilterModel
import org.melvorix.ui_common.utils.image.GlideUtils
import resources.DrawableResources
import u5.c_2
import v5.b_2

/**
 * Of the ScheduleFilterModel items, only HistoryBetInfoPresenter ones are claimed; the layout is
 * inflated unattached so the list can attach it itself.
 */
fun headerAdapterDelegate(): c_2<List<ScheduleFilterModel>> =
    b_2<HistoryBetInfoPresenter, ScheduleFilterModel, TotoHeaderBinding>(
        { layoutInflater, parent ->
            TotoHeaderBinding.inflate(layoutInflater, parent, false)
        },
        { item, _, _ -> item is HistoryBetInfoPresenter },
        {
            b {
                c().title.text = g().title

                // Scoping to GlideUtils makes its loadImage extension callable on the image view.
                with(GlideUtils) {
                    // The URL is built from the item's image source, id and format, with a fixed
                    // placeholder drawable passed alongside.
                    c().totoHeaderImage.loadImage(
                        TotoImageUrlBuilder.build(
                            g().imageSource,
                            g().imageId,
                            g().imageFormat
                        ),
                        DrawableResources.no_photo_placeholder_toto_header
                    )
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
