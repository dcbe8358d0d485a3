package model

/** A row of the shadow list laid over a stage table: a group's title row or a team's row. */
sealed interface ShadowUiModel {
    val leftShadowVisible: Boolean

    data class Header(val title: String, override val leftShadowVisible: Boolean) : ShadowUiModel

    data class Row(override val leftShadowVisible: Boolean) : ShadowUiModel
}
