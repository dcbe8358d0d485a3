/*
 * Describes one football period row and how the list differ compares versions of it. Rows match by
 * period label and compare by full equality. A changed row yields a set of ScoreChange entries
 * holding only the new scores that differ, so the row rebinds just those views.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.footballperiod

import androidx.recyclerview.widget.DiffUtil
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableModel

data class FootballPeriodScoreUiModel(
    val period: String,
    val teamOneScore: SpannableModel,
    val teamTwoScore: SpannableModel,
) {

    sealed class ScoreChange {
        data class TeamOneScoreChange(val score: SpannableModel): ScoreChange()
        data class TeamTwoScoreChange(val score: SpannableModel): ScoreChange()
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<FootballPeriodScoreUiModel>() {
            override fun areContentsTheSame(
                oldItem: FootballPeriodScoreUiModel,
                newItem: FootballPeriodScoreUiModel
            ): Boolean {
                return newItem == oldItem
            }

            override fun areItemsTheSame(
                oldItem: FootballPeriodScoreUiModel,
                newItem: FootballPeriodScoreUiModel
            ): Boolean {
                // The period label is the row identity, so two rows with the same label would be
                // treated as one row.
                return oldItem.period == newItem.period
            }

            override fun getChangePayload(
                oldItem: FootballPeriodScoreUiModel,
                newItem: FootballPeriodScoreUiModel
            ): Set<FootballPeriodScoreUiModel.ScoreChange> {
                // The differ calls this only when the periods match but the contents differ, so at
                // least one score changed; for example, if team one goes from 1 to 2 while team
                // two stays, the set holds just TeamOneScoreChange with the new score.
                val changes: MutableSet<FootballPeriodScoreUiModel.ScoreChange> = mutableSetOf()

                if (oldItem.teamOneScore != newItem.teamOneScore) {
                    changes.add(
                        FootballPeriodScoreUiModel.ScoreChange.TeamOneScoreChange(newItem.teamOneScore)
                    )
                }

                if (oldItem.teamTwoScore != newItem.teamTwoScore) {
                    changes.add(
                        FootballPeriodScoreUiModel.ScoreChange.TeamTwoScoreChange(newItem.teamTwoScore)
                    )
                }

                return changes
            }
        }
    }
}
