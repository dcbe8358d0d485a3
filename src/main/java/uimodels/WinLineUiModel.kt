package uimodels

/** A winning line: the first [lineElementsCount] cells of row [rowIndex], all of [cellUiType]. */
data class WinLineUiModel(val rowIndex: Int, val lineElementsCount: Int, val cellUiType: LuckySlotCellUiType)
