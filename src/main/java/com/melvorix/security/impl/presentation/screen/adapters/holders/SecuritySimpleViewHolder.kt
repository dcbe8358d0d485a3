/*
 * Builds a RecyclerView adapter delegate that shows a SecurityItem.SimpleItem as a row with an
 * icon, a title, an optional coloured description with a state icon, and an optional switch. The
 * delegate takes only SimpleItem instances. It tints the icon background once when the holder is
 * created. Every bind then resets all views from the item. Row clicks and switch toggles both pass
 * the same item to the caller's callback.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import databinding.SecuritySimpleItemBinding
import model.SecurityItem
import org.melvorix.ui_common.utils.tintWithAttr
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebounceClickListener
import resources.R
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * @see SecurityItem.SimpleItem
 */
fun getSecuritySimpleViewHolder(
    clickListener: (item: SecurityItem.SimpleItem) -> Unit
) = adapterDelegateViewBinding<SecurityItem.SimpleItem, AdapterItem, SecuritySimpleItemBinding>(
    { layoutInflater, parent -> SecuritySimpleItemBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ ->
        item is SecurityItem.SimpleItem
    },
) {
    // This runs once per created holder rather than on every bind, so the tint stays in place
    // across recycled items; if there is no background drawable, the step is skipped.
    binding.iconBackground.drawable?.let { drawable ->
        val context = itemView.context
        drawable.tintWithAttr(context, R.attr.background)
    }

    bind {
        with(binding) {
            val item = item
            icon.setImageDrawable(
                AppCompatResources.getDrawable(itemView.context, item.imageRes)
            )
            title.text = item.title
            description.text = item.description
            description.setTextColor(ContextCompat.getColor(context, item.colorRes))
            description.isVisible = description.text.isNotEmpty()
            // The state icon is shown together with the description
            stateIcon.isVisible = description.text.isNotEmpty()

            stateIcon.setImageDrawable(
                AppCompatResources.getDrawable(itemView.context, item.stateIconRes)
            )

            itemView.setDebounceClickListener(Interval.INTERVAL_500) { clickListener(item) }
            // The listener is cleared before isChecked is set, so restoring a recycled row's state
            // from the new item does not call the callback.
            itemSwitch.setOnCheckedChangeListener(null)
            when (val switchState = item.switchState) {
                is SecurityItem.SimpleItem.SwitchState.Hidden -> {
                    itemSwitch.isVisible = false
                }
                is SecurityItem.SimpleItem.SwitchState.Shown -> {
                    itemSwitch.isVisible = true
                    itemSwitch.isChecked = switchState.checked
                    itemSwitch.isEnabled = switchState.enabled
                }
            }

            // The listener is attached again only after the bound state is applied, so only
            // toggles made after binding reach the callback.
            itemSwitch.setOnCheckedChangeListener { button, isChecked ->
                onSwitchCheckedChanged(clickListener, button, isChecked)
            }
        }
    }
}

private fun AdapterDelegateViewBindingViewHolder<SecurityItem.SimpleItem, SecuritySimpleItemBinding>.onSwitchCheckedChanged(
    clickListener: (item: SecurityItem.SimpleItem) -> Unit,
    button: CompoundButton,
    isChecked: Boolean
) {
    // Disabling the switch blocks further toggles until a later bind sets isEnabled from the
    // item's switch state again.
    button.isEnabled = false
    clickListener(item)
}
