/*
 * QR-code settings rows: the sealed interface holds one payload collector shared by every
 * implementation, so switch and enable changes are reported the same way.
 */
package security.settings.ui

import androidx.annotation.DrawableRes
import payloads.addIfChanged
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface QrCodeItem : DiffItem {
    val title: String
    @get:DrawableRes
    val image: Int
    val switched: QrCodeOption.Switched
    val enable: QrCodeOption.Enable

    override fun collectPayloads(payloads: MutableList<Any>, oldItem: AdapterItem, newItem: AdapterItem) {
        // Only when both items are QR rows are the switched and enabled states compared; title,
        // image and visibility never become payloads here.
        if (oldItem is QrCodeItem && newItem is QrCodeItem) {
            payloads.run {
                addIfChanged(oldItem.switched, newItem.switched)
                addIfChanged(oldItem.enable, newItem.enable)
            }
        }
    }

    /**
     * Separate value-class types let the binder tell a switch change from an enable change in the
     * same payload list.
     */
    sealed interface QrCodeOption {
        @JvmInline
        value class Switched(val value: Boolean) : QrCodeOption
        @JvmInline
        value class Enable(val value: Boolean) : QrCodeOption
    }

    @Suppress("LongParameterList")
    data class QrCodeUiModel(
        override val title: String,
        @DrawableRes
        override val image: Int,
        override val switched: QrCodeOption.Switched,
        override val enable: QrCodeOption.Enable,
        val visibility: Boolean
    ) : QrCodeItem
}
