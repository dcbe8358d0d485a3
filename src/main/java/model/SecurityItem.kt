/*
 * Rows of the older-look security list: a setting row carrying its type, icon, texts, colour and
 * switch state, and a title row holding a description.
 */
package model

import com.melvorix.security.impl.presentation.screen.SecuritySettingType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Rows of the security list in the older look. */
sealed interface SecurityItem : AdapterItem {

    data class SimpleItem(
        val type: SecuritySettingType,
        val imageRes: Int,
        val title: String,
        val description: String,
        val colorRes: Int,
        val stateIconRes: Int,
        val switchState: SwitchState,
    ) : SecurityItem {
        /**
         * Hidden leaves the row without a switch; Shown carries whether the switch is checked and
         * whether it is enabled.
         */
        sealed interface SwitchState {
            data object Hidden : SwitchState

            data class Shown(val checked: Boolean, val enabled: Boolean) : SwitchState
        }
    }

    data class TitleItem(val description: String) : SecurityItem
}
