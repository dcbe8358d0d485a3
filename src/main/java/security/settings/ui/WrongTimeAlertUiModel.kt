/*
 * Wrong-time alert row: the sealed interface fixes icon, subtitle, title and banner, and its
 * single data class adds a visibility flag.
 */
package security.settings.ui

import androidx.annotation.DrawableRes

sealed interface WrongTimeAlertUiModel : DiffItem {
    /**
     * Icon and banner are drawable resource IDs, not raw values.
     */
    @get:DrawableRes
    val icon: Int
    val subTitle: String
    val title: String

    @get:DrawableRes
    val banner: Int

    @Suppress("LongParameterList")
    data class WrongTimeAlertModel(
        override val icon: Int,
        override val subTitle: String,
        override val title: String,
        override val banner: Int,
        val visibility: Boolean
    ) : WrongTimeAlertUiModel
}
