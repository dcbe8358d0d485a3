package org.melvorix.cyber_tzss.presentation.game

import coreresources.R
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.cyber_tzss.di.DaggerCyberTzssComponent

/** The player calls whether the drawn value goes up or down; a right call pays twice the stake. */
class CyberTzssGameFragment : ChoiceGameFragment() {

    override val game = "CyberTzss"

    override val options = listOf(R.string.cyber_tzss_up, R.string.cyber_tzss_down)

    /** The round goes through the game's own repository, the call sent as the position. */
    override fun gameRound(): ChoiceRound {
        val repository = DaggerCyberTzssComponent.factory().create(findGamesCoreDependencies()).repository()
        return { accountId, betSum, choice, bonus ->
            repository.applyGame(accountId, betSum, bonus, choice)
                .let { ChoiceResponse(listOf(it.position), it.status, it.betSum, it.winSum, it.newBalance) }
        }
    }
}
