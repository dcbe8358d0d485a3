/*
 * Supplies a list adapter delegate that renders VirtualMenuItems.BalanceManagement entries with the balance
 * management layout and passes taps back as the item's menu model. The lambdas given to the DSL
 * inflate the layout, check the item type, and wire the click and the content-filling block.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import m92.BalanceManageBinding
import org.melvorix.ui_common.utils.clearImage
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import models.VirtualMenuItems
import xj.DimenRes

/**
 * onItemClickListener receives only the MenuItemModel of the tapped item, not the whole item.
 */
public fun getBalanceManageAdapterDelegate(
  onItemClickListener: (menuItemModel: MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding(
        { inflater: LayoutInflater, root: ViewGroup ->
            BalanceManageBinding.inflate(inflater, root, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is VirtualMenuItems.BalanceManagement
        },
        block = fun AdapterDelegateViewBindingViewHolder<VirtualMenuItems.BalanceManagement, BalanceManageBinding>.() {
            binding.root.setDebouncedOnClickListener {
                onItemClickListener(item.id)
            }
            bind {
                // The icon is cleared first and then loaded from imageUrl at the size_24 dimension
                // in pixels, with the currency icon as placeholder. One callback sets the drawable it receives and
                // the other sets it to null.
                binding.left.clearImage()
                binding.left.let { icon ->
                    GlideUtils.loadImage(
                        icon.context,
                        item.currencyImageUrl,
                        icon.context.resources.getDimensionPixelSize(
                            DimenRes.size_24
                        ),
                        item.currencyIcon,
                        icon::setImageDrawable,
                        { icon.setImageDrawable(null) })
                }
                // Title and subtitle are copied straight from the item without formatting.
                binding.content.setTitle(item.title)
                binding.content.setSubtitle(item.description)
            }
        },
        layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
