package transfermapping

import org.melvorix.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel
import transferuimodels.TeamTransferUiModel

/** The transfers sheet of the player whose transfer row was tapped. */
fun toPlayerTransferModel(transferUiModel: TeamTransferUiModel, sportSection: Long): PlayerTransferModel =
    PlayerTransferModel(sportSection, transferUiModel.player)
