package i92

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * A mailing-management row for an address mail goes to: [type] says which (e-mail or phone); the
 * arrow shows while the address still needs binding or activating.
 */
data class ActivationItem(
    val type: ActivationType,
    private val iconRes: Int,
    private val title: String,
    private val subtitle: String,
    private val showArrow: Boolean,
) : AdapterItem {
    fun getIconRes(): Int = iconRes

    fun getTitle(): String = title

    fun getSubtitle(): String = subtitle

    fun getShowArrow(): Boolean = showArrow
}

enum class ActivationType { EMAIL, PHONE }
