/*
 * Builds the adapter delegate for callback history rows. On each bind it fills the icon, its
 * colours, the title and the subtitle from a CallbackHistoryItem, then shows or hides the delete
 * label. Taps on that label only report the item's id through onDeleteClicked and leave the
 * deletion to the caller.
 */
package org.melvorix.callback.impl.presentation.history.adapter.holder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import colors.ColorCompat
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemCallbackHistoryBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.ViewUtils
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.resolveColor
import uimodel.CallbackHistoryItem

fun historyAdapterDelegate(
    onDeleteClicked: (Long) -> Unit
) = adapterDelegateViewBinding<CallbackHistoryItem, AdapterItem, ItemCallbackHistoryBinding>(
    viewBinding = { layoutInflater, parent -> ItemCallbackHistoryBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is CallbackHistoryItem },
    block = {
        bind {
            binding.cliIcon.setIconResource(item.iconRes)
            // The icon tint is read as a colour resource through ColorCompat, while the background
            // tint below goes through resolveColor instead.
            binding.cliIcon.setIconTint(ColorCompat.getColor(itemView.context, item.iconTint))

            with(binding.cliIcon) {
                ViewUtils.setBackgroundTint(
                    this,
                    ColorStateList.valueOf(
                        itemView.context.resolveColor(
                            item.backgroundTint
                        )
                    )
                )
            }

            // The title needs the context to become text, while the subtitle is set as given.
            binding.cmtTitle.setTitle(item.title.toCharSequence(itemView.context))
            binding.cmtTitle.setSubtitle(item.subtitle)

            with(binding.crlLabel) {
                // GONE rather than INVISIBLE, so a hidden label takes up no space; the listener is
                // still set on every bind and reads the id of whichever item is bound now.
                visibility = if (item.isLabelVisible) View.VISIBLE else View.GONE

                setDebouncedOnClickListener {
                    onDeleteClicked.invoke(item.id)
                }
            }
        }
    },
    layoutInflater = { parent -> LayoutInflater.from(parent.context) }
)
