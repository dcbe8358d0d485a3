package betdone

/**
 * The bet-placed alert settings as stored: screen and icon style codes.
 */
data class TmpBetDoneModel(
    val screenStyle: Int,
    val iconStyle: Int,
)
