/*
 * Bottom sheet that offers two actions for one player's team: move them to another team, or clear
 * the team. show() stores the request key, game, player and current team before the sheet appears.
 * initViews works out the target team and wires both rows. Either row posts a TeamSelectorModel
 * under the caller's request key and then closes the sheet, so the caller must listen for fragment
 * results with that same key.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.IntArgument
import arguments.StringArgument
import betconstructor.IdResources
import com.melvorix.bet_constructor.impl.databinding.DialogTeamActionBinding
import org.melvorix.bet_constructor.impl.core.domain.models.TeamValue
import org.melvorix.bet_constructor.impl.team_selector.presentation.TeamSelectorModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setOnDebounceClickListener
import uicore.AttrResources
import uicore.StringResources

internal class TeamActionDialog :
    BaseBottomSheetDialogFragment<DialogTeamActionBinding>() {

    override val binding: DialogTeamActionBinding by viewBinding(DialogTeamActionBinding::inflate)
    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")
    private var currentTeam: Int by IntArgument("EXTRA_CURRENT_TEAM")
    private var gameId: Int by IntArgument("EXTRA_GAME_ID")
    private var playerId: Int by IntArgument("EXTRA_PLAYER_ID")

    override fun initViews() {
        super.initViews()

        // Moving goes to the other team; any team other than the first moves to the first
        val currentTeam = this.currentTeam
        val nextTeamId =
            if (currentTeam == TeamValue.FIRST.teamId) TeamValue.SECOND.teamId else TeamValue.FIRST.teamId

        // The target team id is the format argument, so a player on FIRST sees a label naming
        // SECOND's id.
        binding.moveText.text = getString(
            StringResources.move_to_team_new,
            nextTeamId
        )

        binding.moveContainer.setOnDebounceClickListener {
            returnSelectionAndDismiss(nextTeamId)
        }
        binding.deleteContainer.setOnDebounceClickListener {
            // Clearing sends UNDEFINED as the team id, together with the same game and player ids.
            returnSelectionAndDismiss(TeamValue.UNDEFINED.teamId)
        }
    }

    override fun getBackgroundAttr(): Int {
        return AttrResources.contentBackground
    }

    override fun getLayoutRes(): Int = IdResources.root

    override fun getTitle(): String = resources.getString(StringResources.select_action)

    fun getViewBinding(): DialogTeamActionBinding = binding

    private fun returnSelectionAndDismiss(team: Int) {
        // The model is stored under "RESULT_ON_ITEM_ACTION_LISTENER_KEY", and the listener must
        // read the bundle with that exact key.
        setFragmentResult(
            requestKey,
            bundleOf(
                "RESULT_ON_ITEM_ACTION_LISTENER_KEY" to TeamSelectorModel(
                    gameId,
                    playerId,
                    team
                )
            )
        )

        // The sheet is dismissed right after the result is set, so one tap yields one result.
        dismiss()
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            requestKey: String,
            gameId: Int,
            playerId: Int,
            teamId: Int
        ) {
            with(TeamActionDialog()) {
                // All four properties are assigned before show(), so they are already populated
                // when initViews runs.
                this.requestKey = requestKey
                this.gameId = gameId
                this.playerId = playerId
                this.currentTeam = teamId
                show(fragmentManager, "TeamActionDialog")
            }
        }
    }
}
