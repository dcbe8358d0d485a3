/*
 * Renders one market-setting row and wires two inputs: a debounced tap on the row reports the
 * bound item, and pressing the drag handle passes the row's view holder to the caller to start a
 * drag. Each bind shows the handle only for pinned items and tints the background and title by
 * selection state.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCompat
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.MarketSettingItemBinding
import org.melvorix.sportgame.impl.markets_settings.presentation.models.MarketSettingType
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.ui_common.utils.applyColorFilter
import uimodels.MarketSettingUiItem
import uimodels.SettingsListItem
import uiresources.AttrResources

@SuppressLint("ClickableViewAccessibility")
internal fun marketSettingDelegate(
    dragListener: (RecyclerView.ViewHolder) -> Unit,
    itemClickListener: (MarketSettingUiItem) -> Unit,
) =
    adapterDelegateViewBinding<
            MarketSettingUiItem,
            SettingsListItem,
            MarketSettingItemBinding
            >(
        { layoutInflater, parent ->
            MarketSettingItemBinding.inflate(layoutInflater, parent, false)
        }
    ) {

        // Set once when the holder is created, but item is read at click time, so the tap reports
        // whichever item is bound then.
        binding.root.setDebouncedOnClickListener {
            itemClickListener(item)
        }

        bind {
            binding.tvTitle.setText(item.title)
            // isInvisible hides the handle while keeping its layout space.
            binding.ivDrag.isInvisible = item.type != MarketSettingType.PINNED
            // Dragging starts as soon as the handle is pressed
            binding.ivDrag.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragListener(this)
                }
                // Returning false leaves the event unconsumed, so other touch handling still
                // receives it.
                false
            }

            // Selected rows get the primary colour as background and primary text colour; others
            // use the secondary text colour for both.
            if (item.selected) {
                binding.viewBackground.background.applyColorFilter(
                    context,
                    ColorCompat.getAttrColor(context, AttrResources.primaryColor)
                )
                binding.tvTitle.setTextColor(
                    ColorCompat.getAttrColor(context, AttrResources.textColorPrimary)
                )
            } else {
                binding.viewBackground.background.applyColorFilter(
                    context,
                    ColorCompat.getAttrColor(context, AttrResources.textColorSecondary)
                )
                binding.tvTitle.setTextColor(
                    ColorCompat.getAttrColor(context, AttrResources.textColorSecondary)
                )
            }
        }

    }
