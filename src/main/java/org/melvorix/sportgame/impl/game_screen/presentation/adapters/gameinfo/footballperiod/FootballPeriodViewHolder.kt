/*
 * Binds a football period row: a full bind sets the period label and both scores, while a partial
 * bind rewrites only the score views named by the diff payloads and leaves the period text
 * untouched.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.footballperiod

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemFootballPeriodBinding

/**
 * Each sealed ScoreChange variant maps to one score view, so the when stays exhaustive and a new
 * variant needs its own branch here.
 */
fun AdapterDelegateViewBindingViewHolder<FootballPeriodScoreUiModel, ItemFootballPeriodBinding>.bindPayload(payload: FootballPeriodScoreUiModel.ScoreChange) {
    when (payload) {
        is FootballPeriodScoreUiModel.ScoreChange.TeamOneScoreChange -> {
            binding.tvTeamOneScore.text = payload.score.toCharSequence(context)
        }
        is FootballPeriodScoreUiModel.ScoreChange.TeamTwoScoreChange -> {
            binding.tvTeamTwoScore.text = payload.score.toCharSequence(context)
        }
    }
}

fun footballPeriodDelegate(): AdapterDelegate<List<FootballPeriodScoreUiModel>> =
    adapterDelegateViewBinding<FootballPeriodScoreUiModel, FootballPeriodScoreUiModel, ItemFootballPeriodBinding>(
        { layoutInflater, parent -> ItemFootballPeriodBinding.inflate(layoutInflater, parent, false) }
    ) {
        bind { payloads ->
            payloads.ifEmpty {
                binding.tvPeriod.text = item.period
                binding.tvTeamOneScore.text = item.teamOneScore.toCharSequence(context)
                binding.tvTeamTwoScore.text = item.teamTwoScore.toCharSequence(context)
                return@bind
            }
                // Each payload is the set of score changes produced by the diff callback.
                .flatMap { it as Collection<FootballPeriodScoreUiModel.ScoreChange> }
                .forEach { bindPayload(it) }
        }
    }
