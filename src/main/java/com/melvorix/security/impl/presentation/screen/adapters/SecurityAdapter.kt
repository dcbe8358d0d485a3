/*
 * Builds the security list's adapter by registering view holder delegates, both the shimmer
 * placeholders and the rows made from loaded settings. Taps on protection rows are reduced to
 * their SecuritySettingType and handed to the click callback. The settings provider is asked once,
 * while the adapter is built, to choose which progress delegate to register.
 */
package com.melvorix.security.impl.presentation.screen.adapters

import com.melvorix.security.impl.presentation.screen.SecuritySettingType
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityCellShimmerViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityDividerViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityHeaderShimmerViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityHeaderViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityLevelDesignSystemViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityProgressDesignSystemViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityProgressViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecuritySimpleDesignSystemViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecuritySimpleSwitchDesignSystemViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecuritySimpleViewHolder
import com.melvorix.security.impl.presentation.screen.adapters.holders.getSecurityTitleViewHolder
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** Which look the security list takes: both progress rows show the same item, so only one is registered. */
fun interface SecuritySettingsProvider {
    /**
     * Asked once, while an adapter is built, so a later change of answer does not swap the
     * delegate.
     */
    fun isDesignSystem(): Boolean
}

/** The security list: every row kind, a tap on a protection row reports its type. */
class SecurityAdapter(
    settingsProvider: SecuritySettingsProvider,
    click: (SecuritySettingType) -> Unit,
) : DelegationAdapter() {
    /**
     * Three delegates take a tap handler and pass on only the tapped item's type; the rest show
     * rows that ignore taps.
     */
    init {
        delegatesManager
            .addDelegate(getSecurityHeaderShimmerViewHolder())
            .addDelegate(getSecurityCellShimmerViewHolder())
            .addDelegate(getSecurityDividerViewHolder())
            .addDelegate(getSecurityHeaderViewHolder())
            .addDelegate(getSecurityLevelDesignSystemViewHolder())
            .addDelegate(
                if (settingsProvider.isDesignSystem()) getSecurityProgressDesignSystemViewHolder()
                else getSecurityProgressViewHolder()
            )
            .addDelegate(getSecuritySimpleDesignSystemViewHolder { click(it.type) })
            .addDelegate(getSecuritySimpleSwitchDesignSystemViewHolder { click(it.type) })
            .addDelegate(getSecuritySimpleViewHolder { click(it.type) })
            .addDelegate(getSecurityTitleViewHolder())
    }
}
