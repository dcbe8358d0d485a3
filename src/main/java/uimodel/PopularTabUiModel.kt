package uimodel

/** One tab of the new popular screen: its icon and title. */
data class PopularTabUiModel(val iconRes: Int, val titleRes: Int)
