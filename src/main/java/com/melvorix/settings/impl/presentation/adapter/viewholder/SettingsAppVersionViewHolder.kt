/*
 * Builds a RecyclerView adapter delegate that inflates SettingsAppVersionBinding for
 * SettingsAppVersionUiModel rows and forwards row clicks to onItemClick. The setup block runs once per
 * created holder, and bind runs on every (re)bind with the current item. The private extension
 * helpers read the holder's item and binding, so they are only meaningful once an item has been
 * bound. A full bind draws icon, title, subtitle and update button; payload binds touch only the
 * pieces that depend on changed item state.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SettingsAppVersionBinding
import security.settings.ui.SettingsAppVersionUiModel
import security.settings.ui.DiffItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.ColorUtils
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener

fun settingsAppVersionAdapterDelegate(

    onItemClick: (DiffItem) -> Unit

): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<SettingsAppVersionUiModel, AdapterItem, SettingsAppVersionBinding>(
    viewBinding = { layoutInflater, parent -> SettingsAppVersionBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is SettingsAppVersionUiModel }
) {
    // Installed once per holder, but item is read at click time, so the click reports whichever
    // item is bound then.
    binding.scContainer.setOnDebouncedClickListener {
        onItemClick(item)
    }
    bind { payloads ->
        // No payloads means a full bind; otherwise only the changed parts are rebound
        when {
            payloads.isEmpty() -> {
                bindDeviceIcon()
                bindTitle()
                bindSubtitle()
                bindUpdateButton()
            }

            else -> payloads
                .flatMap { it as Collection<SettingsAppVersionUiModel.AppVersionPayload> }
                .forEach { payload ->
                    when (payload) {
                        is SettingsAppVersionUiModel.AppVersionPayload.NeedUpdate ->
                            bindUpdateButton()

                        is SettingsAppVersionUiModel.AppVersionPayload.SubTitle ->
                            bindSubtitle()
                    }
                }
        }
    }
}

private fun AdapterDelegateViewBindingViewHolder<SettingsAppVersionUiModel, SettingsAppVersionBinding>.bindDeviceIcon() {
    binding.deviceIcon.setImageResource(uikit.R.drawable.ic_glyph_device)
}

private fun AdapterDelegateViewBindingViewHolder<SettingsAppVersionUiModel, SettingsAppVersionBinding>.bindUpdateButton() {
    with(binding) {
        // Outdated versions get the update label in the primary theme color; current ones get the
        // updated label in the secondary color.
        if (item.needUpdate.value) {
            updateButton.setText(strings.R.string.update_app_button)
            updateButton.setTextColor(
                ColorUtils.getThemeColor(
                    context,
                    uikit.R.attr.uikitPrimary
                )
            )
        } else {
            updateButton.setText(strings.R.string.updated)
            updateButton.setTextColor(
                ColorUtils.getThemeColor(
                    context,
                    uikit.R.attr.uikitSecondary
                )
            )
        }
    }
}

private fun AdapterDelegateViewBindingViewHolder<SettingsAppVersionUiModel, SettingsAppVersionBinding>.bindSubtitle() {
    with(binding) {
        // The subtitle is made visible before its text is set, so the version string is always
        // shown after this runs.
        appVersionCell.setSubtitleVisible(true)
        appVersionCell.setSubtitle(item.subTitle.value)
    }
}

private fun AdapterDelegateViewBindingViewHolder<SettingsAppVersionUiModel, SettingsAppVersionBinding>.bindTitle() {
    // Title comes from a fixed string resource, so it is only set on full binds.
    binding.appVersionCell.setTitle(context.getString(strings.R.string.app_version_title))
}
