/*
 * Shows one net game in a bottom sheet, with the round as the header title and the teams and
 * scores below. newInstance stores the game and an id through the argument delegates before the
 * sheet is shown, and onInitView reads the game back. A sheet should therefore be made only
 * through newInstance.
 */
package org.melvorix.statistic.stage.impl.core.presentation

import arguments.LongArgument
import arguments.SerializableArgument
import netmodels.NetItemUiModel
import org.melvorix.statistic.stage.impl.databinding.BottomSheetStageNetBinding
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet

/** A game of a stage's net: its round, the two teams and their scores. */
class StageNetBottomSheetFragment : DesignSystemBottomSheet<BottomSheetStageNetBinding>() {

    override val binding by viewBinding(BottomSheetStageNetBinding::inflate)

    private var model: NetItemUiModel.Game by SerializableArgument(MODEL_KEY)

    /** The game of the screen that opened the net (0: none). */
    private var gameId: Long by LongArgument(GAME_ID_KEY)

    override fun onInitView() {
        setHeader(BottomSheetHeader.Title(model.round))
        binding.tvTeam1.text = model.team1
        binding.tvTeam2.text = model.team2
        // Scores show as plain numbers; a score the server left out arrives here as 0.
        binding.tvScore1.text = model.score1.toString()
        binding.tvScore2.text = model.score2.toString()
    }

    companion object {
        private const val MODEL_KEY = "MODEL"
        private const val GAME_ID_KEY = "GAME_ID"

        fun newInstance(model: NetItemUiModel.Game, gameId: Long) = StageNetBottomSheetFragment().apply {
            this.model = model
            this.gameId = gameId
        }
    }
}
