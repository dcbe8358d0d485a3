/*
 * The rows form a sealed set, so an adapter can choose a delegate for each case: a coloured
 * divider, a progress block, a plain setting with a status, and a setting with a switch.
 */
package gi

import com.melvorix.security.impl.presentation.screen.SecuritySettingType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.models.StateStatus

/** Rows of the security screen's list. */
sealed interface SecurityDividerItem : AdapterItem {

    data class Divider(val color: Int) : SecurityDividerItem

    data class Progress(
        val title: String,
        val description: String,
        val descriptionVisible: Boolean,
        val progress: Int,
        val groupVisible: Boolean,
    ) : SecurityDividerItem

    data class SecuritySimpleItem(
        val type: SecuritySettingType,
        val icon: Int,
        val title: String,
        val subtitle: String,
        val status: StateStatus,
    ) : SecurityDividerItem

    /**
     * Like SecuritySimpleItem, but with a checked state instead of a status; type says which
     * setting the row stands for.
     */
    data class SecuritySimpleSwitchItem(
        val type: SecuritySettingType,
        val icon: Int,
        val title: String,
        val subtitle: String,
        val checked: Boolean,
    ) : SecurityDividerItem
}
