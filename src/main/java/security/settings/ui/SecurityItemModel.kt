/*
 * Describes the rows of a security settings list as five data classes that share one sealed
 * interface. The interface fixes the fields every row exposes, and its collectPayloads hook
 * tells the list adapter which parts of a row changed between an old and a new item. Each row
 * class stores enable and clickable under its own names and hands them back through the isEnabled
 * and isClickable getters. Text, status and enabled flags are wrapped in ValueTypes classes, so a
 * payload carries a distinct type for each kind of change.
 */
package security.settings.ui

import payloads.addIfChanged
import org.melvorix.uikit.models.StateStatus
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface SecurityItemModel : DiffItem {
    val title: String
    val subTitle: ValueTypes.SubTitle
    val image: Int
    val stateStatus: ValueTypes.Status
    val isEnabled: ValueTypes.Enable
    val isClickable: Boolean
    val endText: ValueTypes.EndText

    // Adds a payload for each of endText, subTitle, stateStatus and enable that differs between the items
    override fun collectPayloads(payloads: MutableList<Any>, oldItem: AdapterItem, newItem: AdapterItem) {
        // Payloads are added only when both items are security rows; for any other pair the list
        // stays unchanged. Title, image, isClickable and visibility are never compared here, so a
        // change to just those fields adds no payload.
        if (oldItem is SecurityItemModel && newItem is SecurityItemModel) {
            payloads.addIfChanged(oldItem.endText, newItem.endText)
            payloads.addIfChanged(oldItem.subTitle, newItem.subTitle)
            payloads.addIfChanged(oldItem.stateStatus, newItem.stateStatus)
            payloads.addIfChanged(oldItem.isEnabled, newItem.isEnabled)
        }
    }

    /**
     * Data class equality covers every constructor field, including visibility. So two rows can be
     * unequal while collectPayloads adds nothing, for example when only the title differs.
     */
    data class SettingsSecurityUiModel(
        override val title: String,
        override val subTitle: ValueTypes.SubTitle,
        override val image: Int,
        override val stateStatus: ValueTypes.Status,
        val enable: ValueTypes.Enable,
        val clickable: Boolean,
        override val endText: ValueTypes.EndText,
        val visibility: Boolean
    ) : SecurityItemModel {
        /**
         * The interface getters expose the constructor fields enable and clickable under the
         * shared names that collectPayloads reads.
         */
        override val isEnabled: ValueTypes.Enable
            get() = enable
        override val isClickable: Boolean
            get() = clickable
    }

    data class ProxySettingsUiModel(
        override val title: String,
        override val subTitle: ValueTypes.SubTitle,
        override val image: Int,
        override val stateStatus: ValueTypes.Status,
        val enable: ValueTypes.Enable,
        val clickable: Boolean,
        override val endText: ValueTypes.EndText,
        val visibility: Boolean
    ) : SecurityItemModel {
        override val isEnabled: ValueTypes.Enable
            get() = enable
        override val isClickable: Boolean
            get() = clickable
    }

    data class OneClickBetUiModel(
        override val title: String,
        override val subTitle: ValueTypes.SubTitle,
        override val image: Int,
        override val stateStatus: ValueTypes.Status,
        val enable: ValueTypes.Enable,
        val clickable: Boolean,
        override val endText: ValueTypes.EndText,
        val visibility: Boolean
    ) : SecurityItemModel {
        override val isEnabled: ValueTypes.Enable
            get() = enable
        override val isClickable: Boolean
            get() = clickable
    }

    /**
     * This row takes image before subTitle, and endText before enable, unlike the other rows.
     * Positional construction therefore differs from its siblings.
     */
    data class IdentificationUiModel(
        override val title: String,
        override val image: Int,
        override val subTitle: ValueTypes.SubTitle,
        override val stateStatus: ValueTypes.Status,
        override val endText: ValueTypes.EndText,
        val enable: ValueTypes.Enable,
        val clickable: Boolean,
        val visibility: Boolean
    ) : SecurityItemModel {
        override val isEnabled: ValueTypes.Enable
            get() = enable
        override val isClickable: Boolean
            get() = clickable
    }

    data class AuthenticatorUiModel(
        override val title: String,
        override val subTitle: ValueTypes.SubTitle,
        override val image: Int,
        override val stateStatus: ValueTypes.Status,
        val enable: ValueTypes.Enable,
        val clickable: Boolean,
        override val endText: ValueTypes.EndText,
        val visibility: Boolean
    ) : SecurityItemModel {
        override val isEnabled: ValueTypes.Enable
            get() = enable
        override val isClickable: Boolean
            get() = clickable
    }

    /**
     * When a wrapper is stored in the MutableList<Any?> of payloads it is boxed, so its runtime
     * type survives. That lets SubTitle and EndText be told apart even though both wrap a String.
     */
    interface ValueTypes {
        @JvmInline
        value class EndText(val value: String) : ValueTypes

        @JvmInline
        value class SubTitle(val value: String) : ValueTypes

        @JvmInline
        value class Status(val value: StateStatus) : ValueTypes

        @JvmInline
        value class Enable(val value: Boolean) : ValueTypes
    }
}
