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
import androidx.appcompat.content.res.AppCompatResources
import dl4.UikitAttr
import dl4.UikitDrawable
import org.melvorix.ui_common.utils.applyTintFromAttr
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.getAttrResourceId
import org.melvorix.uikit.utils.getColorByAttr
import org.melvorix.uikit.utils.wrapWithTheme
import p73.MedalsStatisticItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import xj.CommonAttr

fun medalsStatisticAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<MedalsStatisticUiModel, AdapterItem, MedalsStatisticItemBinding>(
        viewBinding = { inflate: LayoutInflater, parent: ViewGroup ->
            MedalsStatisticItemBinding.inflate(inflate, parent, false)
        },
        on = { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is MedalsStatisticUiModel
        },
        block = fun AdapterDelegateViewBindingViewHolder<MedalsStatisticUiModel, MedalsStatisticItemBinding>.() {
            // The placeholder is created in the setup lambda rather than inside the b block, and
            // is tinted from the uikitSecondary60 attribute.
            val iconPlaceHolder = AppCompatResources.getDrawable(context, UikitDrawable.ic_glyph_language)?.apply {
                applyTintFromAttr(context, UikitAttr.uikitSecondary60)
            }

            bind {
                with(GlideUtils) {
                    binding.ivCountry.load(getCountryImageUrl(item.countryId), iconPlaceHolder)
                }
                // Place is numeric, so it is converted to text here; the medal counts below are
                // already char sequences and are assigned directly.
                binding.tvPlace.text = item.place.toString()
                binding.tvTitle.text = item.title
                binding.tvCountryName.text = item.countryName
                binding.tvSilver.text = item.silver
                binding.tvGold.text = item.gold
                binding.tvBronze.text = item.bronze

                // Rows alternate their background by place parity
                if (item.place % 2 == 0) {
                    // For example, place 2 gets uikitGroupBackground and place 3 gets
                    // uikitContentBackground. Both colours are resolved against a context wrapped
                    // in the theme from the uikitTheme attribute, so the stripes follow the
                    // current UI kit theme.
                    binding.root.setBackgroundColor(
                        context.getColorByAttr(
                            UikitAttr.uikitGroupBackground,
                            context.wrapWithTheme(context.getAttrResourceId(CommonAttr.uikitTheme)),
                        )
                    )
                } else {
                    binding.root.setBackgroundColor(
                        context.getColorByAttr(
                            UikitAttr.uikitContentBackground,
                            context.wrapWithTheme(context.getAttrResourceId(CommonAttr.uikitTheme)),
                        )
                    )
                }
            }
        },
        layoutInflater = { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        },
    )
