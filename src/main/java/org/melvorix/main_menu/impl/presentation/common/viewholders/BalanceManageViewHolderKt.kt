/*
 * Supplies a list adapter delegate that renders VirtualMenuItems.Item entries with the balance
 * management layout and passes taps back as the item's menu model. The lambdas given to b_2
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
import u5.c_2
import v5.a_2
import v5.b_2
import v92.VirtualMenuItems
import xj.DimenRes

/**
 * onItemClickListener receives only the MenuItemModel of the tapped item, not the whole item.
 */
public fun getBalanceManageAdapterDelegate(
  onItemClickListener: (menuItemModel: MenuItemModel) -> Unit,
): c_2<List<AdapterItem>> =
    b_2(
        { inflater: LayoutInflater, root: ViewGroup ->
            BalanceManageBinding.inflate(inflater, root, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is VirtualMenuItems.Item
        },
        fun a_2<VirtualMenuItems.Item, BalanceManageBinding>.() {
            c().root.setDebouncedOnClickListener {
                onItemClickListener(g().menuItem)
            }
            b {
                // The icon is cleared first and then loaded from imageUrl at the size_24 dimension
                // in pixels, with placeholderRes. One callback sets the drawable it receives and
                // the other sets it to null.
                c().left.clearImage()
                c().left.let { icon ->
                    GlideUtils.loadImage(
                        icon.context,
                        g().imageUrl,
                        icon.context.resources.getDimensionPixelSize(
                            DimenRes.size_24
                        ),
                        g().placeholderRes,
                        icon::setImageDrawable,
                        { icon.setImageDrawable(null) })
                }
                // Title and subtitle are copied straight from the item without formatting.
                c().content.title = g().title
                c().content.subtitle = g().subtitle
            }
        },
        { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
