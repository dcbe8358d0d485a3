/*
 * Builds a list delegate for medal table rows that accepts only MedalsStatisticUiModel items. The
 * setup lambda prepares a tinted placeholder drawable. The block passed to b then loads the
 * country image by countryId with that placeholder and fills in the place, title, country name and
 * the three medal counts. It also picks a striped row background from whether the place is even or
 * odd.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import dl4.UikitAttr
import dl4.UikitDrawable
import org.melvorix.ui_common.utils.applyTintFromAttr
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.getAttrResourceId
import org.melvorix.uikit.utils.getColorByAttr
import org.melvorix.uikit.utils.wrapWithTheme
import p73.MedalsStatisticItemBinding
import u5.c_2
import v5.a_2
import v5.b_2
import xj.CommonAttr

fun medalsStatisticAdapterDelegate(): c_2<List<AdapterItem>> =
    b_2(
        { inflate: LayoutInflater, parent: ViewGroup ->
            MedalsStatisticItemBinding.inflate(inflate, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is MedalsStatisticUiModel
        },
        fun a_2<MedalsStatisticUiModel, MedalsStatisticItemBinding>.() {
            // The placeholder is created in the setup lambda rather than inside the b block, and
            // is tinted from the uikitSecondary60 attribute.
            val iconPlaceHolder = y0.a_2.getDrawable(e(), UikitDrawable.ic_glyph_language).apply {
                applyTintFromAttr(e(), UikitAttr.uikitSecondary60)
            }

            b {
                with(GlideUtils) {
                    c().ivCountry.load(getCountryImageUrl(g().countryId), iconPlaceHolder)
                }
                // Place is numeric, so it is converted to text here; the medal counts below are
                // already char sequences and are assigned directly.
                c().tvPlace.text = g().place.toString()
                c().tvTitle.text = g().title
                c().tvCountryName.text = g().countryName
                c().tvSilver.text = g().silver
                c().tvGold.text = g().gold
                c().tvBronze.text = g().bronze

                // Rows alternate their background by place parity
                if (g().place % 2 == 0) {
                    // For example, place 2 gets uikitGroupBackground and place 3 gets
                    // uikitContentBackground. Both colours are resolved against a context wrapped
                    // in the theme from the uikitTheme attribute, so the stripes follow the
                    // current UI kit theme.
                    c().root.setBackgroundColor(
                        e().getColorByAttr(
                            UikitAttr.uikitGroupBackground,
                            e().wrapWithTheme(e().getAttrResourceId(CommonAttr.uikitTheme)),
                        )
                    )
                } else {
                    c().root.setBackgroundColor(
                        e().getColorByAttr(
                            UikitAttr.uikitContentBackground,
                            e().wrapWithTheme(e().getAttrResourceId(CommonAttr.uikitTheme)),
                        )
                    )
                }
            }
        },
        { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        },
    )
