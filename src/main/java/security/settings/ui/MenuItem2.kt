/*
 * Models the rows of a settings menu as one sealed family of immutable data classes that a
 * recycler adapter compares. Every row exposes title, image, end text, enable state and
 * clickability through MenuItem2, and each concrete class adds its own visibility flag. When an
 * old and a new item are compared, collectPayloads passes only the end text and enable wrappers
 * to addIfChanged. The ItemDiffs value classes give those two payload kinds distinct runtime
 * types.
 */
package security.settings.ui

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import payloads.addIfChanged

/**
 * Being sealed, all implementations live in this file, so a when over MenuItem2 can be exhaustive.
 * A when without an else branch stops compiling until it handles any new row type added here.
 */
sealed interface MenuItem2: DiffItem {
    val title: String
    val image: Int
    /**
     * endText and isEnabled are typed as ItemDiffs wrappers rather than String and Boolean, so the
     * same objects can go straight into the payload list.
     */
    val endText: ItemDiffs.EndText
    val isEnabled: ItemDiffs.Enable
    /**
     * isClickable is never passed to addIfChanged, so no change to it is handed on as a payload.
     */
    val isClickable: Boolean

    // Only end text and enable state changes are reported as partial-update payloads.
    override fun collectPayloads(payloads: MutableList<Any>, oldItem: AdapterItem, newItem: AdapterItem) {
        // Both items must be MenuItem2 for the smart cast; if either is some other AdapterItem,
        // the list is left untouched. Items of two different MenuItem2 subclasses still pass and
        // are compared on the shared fields only.
        if (oldItem is MenuItem2 && newItem is MenuItem2) {
            // Value-class equality compares the wrapped string, so EndText("5 MB") equals another
            // EndText("5 MB") but not EndText("6 MB").
            payloads.addIfChanged(oldItem.endText, newItem.endText)
            // Storing into a MutableList<Any> boxes the value class, so the entry keeps its Enable
            // type at runtime and can be told apart from an EndText entry with an is check.
            payloads.addIfChanged(oldItem.isEnabled, newItem.isEnabled)
        }
    }

    /**
     * Data-class equals covers all six constructor properties. Two instances differing only in
     * visibility are therefore unequal, yet collectPayloads passes nothing for that field.
     */
    data class WidgetUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        /**
         * The interface properties are getters over the constructor fields enable and clickable,
         * so copy(enable = ...) is how a new enable state reaches isEnabled.
         */
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class ActualMirrorUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class AppInfoUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class SocialUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class CleanCacheUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class PopularUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class ShakeUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    /**
     * Here visibility precedes clickable, unlike most sibling classes, so positional construction
     * must pass the two Booleans in this order; named arguments avoid swapping them.
     */
    data class MailingManagementUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val visibility: Boolean,
        val clickable: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    /**
     * As in MailingManagementUiModel, visibility comes before clickable in this constructor.
     */
    data class PlacingBetUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val visibility: Boolean,
        val clickable: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    /**
     * Visibility again precedes clickable here, so positional arguments follow that order.
     */
    data class PushNotificationsUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val visibility: Boolean,
        val clickable: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class OnboardingSectionUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class TestSectionUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class LanguageUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    /**
     * Visibility precedes clickable in this constructor as well.
     */
    data class PinCodeUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val visibility: Boolean,
        val clickable: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class NightModeUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class QRScannerUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class ShareAppUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    data class ShareAppByQrUiModel(
        override val title: String,
        override val image: Int,
        override val endText: ItemDiffs.EndText,
        val enable: ItemDiffs.Enable,
        val clickable: Boolean,
        val visibility: Boolean,
    ): MenuItem2 {
        override val isEnabled: ItemDiffs.Enable get() = enable
        override val isClickable: Boolean get() = clickable
    }

    /**
     * ItemDiffs declares no members; it only groups the two wrapper types that collectPayloads
     * passes to addIfChanged.
     */
    interface ItemDiffs {
        /**
         * JvmInline keeps Enable as a bare Boolean wherever its static type is Enable, and boxes
         * it only when it is viewed as ItemDiffs or Any.
         */
        @JvmInline
        value class Enable(val value: Boolean): ItemDiffs

        /**
         * EndText is likewise boxed once it is placed in the payload list, so it keeps its own
         * type there.
         */
        @JvmInline
        value class EndText(val value: String): ItemDiffs
    }
}
