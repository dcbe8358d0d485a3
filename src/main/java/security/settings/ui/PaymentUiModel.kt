/*
 * Models refill, payout and coefficient-type list rows that share one set of display fields. On
 * diffing, collectPayloads compares only the end text, subtitle and enabled state, and hands each
 * old/new pair to addIfChanged. Each of those three fields has its own wrapper type, which keeps
 * the payloads distinguishable.
 */
package security.settings.ui

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import payloads.addIfChanged

sealed interface PaymentUiModel : DiffItem {
    /**
     * Each wrapper is boxed when stored in the Any payload list, so a binder can tell which field
     * changed with an is check.
     */
    sealed interface PaymentUiValue {
        @JvmInline
        value class EndText(val value: String) : PaymentUiValue
        @JvmInline
        value class SubTitle(val value: String) : PaymentUiValue
        @JvmInline
        value class Enable(val value: Boolean) : PaymentUiValue
    }

    val title: String
    val subTitle: PaymentUiValue.SubTitle
    val image: Int
    val endText: PaymentUiValue.EndText
    val enable: PaymentUiValue.Enable
    val clickable: Boolean

    /**
     * title, image, clickable and visibility never reach addIfChanged, so a change limited to them
     * adds no payload.
     */
    override fun collectPayloads(
        payloads: MutableList<Any>,
        oldItem: AdapterItem,
        newItem: AdapterItem
    ) {
        // Pairs of different subtypes, such as a refill row against a payout row, also pass this
        // check and get compared.
        if (oldItem is PaymentUiModel && newItem is PaymentUiModel) {
            payloads.addIfChanged(
                oldItem.endText,
                newItem.endText
            )
            payloads.addIfChanged(
                oldItem.subTitle,
                newItem.subTitle
            )
            payloads.addIfChanged(
                oldItem.enable,
                newItem.enable
            )
        }
    }

    data class RefillUiModel(
        override val title: String,
        override val subTitle: PaymentUiValue.SubTitle,
        override val image: Int,
        override val endText: PaymentUiValue.EndText,
        override val enable: PaymentUiValue.Enable,
        override val clickable: Boolean,
        val visibility: Boolean,
    ) : PaymentUiModel

    data class PayOutUiModel(
        override val title: String,
        override val subTitle: PaymentUiValue.SubTitle,
        override val image: Int,
        override val endText: PaymentUiValue.EndText,
        override val enable: PaymentUiValue.Enable,
        override val clickable: Boolean,
        val visibility: Boolean,
    ) : PaymentUiModel

    /**
     * Here endText comes after clickable, unlike the other two rows, so positional construction
     * uses a different argument order.
     */
    data class CoefTypeUiModel(
        override val title: String,
        override val subTitle: PaymentUiValue.SubTitle,
        override val image: Int,
        override val enable: PaymentUiValue.Enable,
        override val clickable: Boolean,
        override val endText: PaymentUiValue.EndText,
        val visibility: Boolean,
    ) : PaymentUiModel
}
