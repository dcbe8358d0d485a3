package uimodels

/** A slot grid: [cellsUiLayout] holds its rows, each row its cells from the left. */
data class GameAreaUiModel(val cellsUiLayout: List<List<LuckySlotCellUiType>>)
