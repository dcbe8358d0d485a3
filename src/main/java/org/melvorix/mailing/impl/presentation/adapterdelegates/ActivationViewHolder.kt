/*
 * Builds two list-row delegates that show ActivationItem entries, each with its own view binding,
 * and report taps through the onItemClicked callback. The click listener is set once per row view,
 * and the bind block refills the views each time the row is reused.
 */
package org.melvorix.mailing.impl.presentation.adapterdelegates

import androidx.core.view.isVisible
import fi4.DrawableUtils
import i92.ActivationItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import a92.ActivationViewBinding
import a92.ActivationUiKitViewBinding

internal fun activationAdapterDelegate(onItemClicked: (i92.ActivationItem) -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ActivationItem, AdapterItem, ActivationViewBinding>(
        viewBinding = { inflater, parent -> ActivationViewBinding.inflate(inflater, parent, false) }
    ) {
        // The listener reads item when the tap happens, so it reports the item bound at that
        // moment, not the one bound when the view was created.
        binding.container.setOnClickListener {
            onItemClicked(item)
        }
        bind {
            binding.ivIcon.setImageDrawable(
                DrawableUtils.getDrawable(
                    context,
                    item.getIconRes(),
                )
            )
            binding.tvTitle.text = item.getTitle()
            binding.tvSubtitle.text = item.getSubtitle()

            // isVisible set to false makes the arrow GONE, so it takes no space in the row.
            binding.ivArrowBind.isVisible = item.getShowArrow()
        }
    }

/**
 * The cell-based row shows only icon, title and subtitle and has no arrow toggle.
 */
internal fun activationUiKitAdapterDelegate(onItemClicked: (i92.ActivationItem) -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ActivationItem, AdapterItem, a92.ActivationUiKitViewBinding>(
        viewBinding = { inflater, parent -> a92.ActivationUiKitViewBinding.inflate(inflater, parent, false) }
    ) {
        binding.root.setOnClickListener {
            onItemClicked(item)
        }
        bind {
            // The icon resource is set straight on the image view here, instead of going through
            // DrawableUtils as the other row does.
            binding.ivIcon.setImageResource(item.getIconRes())
            binding.cell.setTitle(item.getTitle())
            binding.cell.setSubtitle(item.getSubtitle())
        }
    }
