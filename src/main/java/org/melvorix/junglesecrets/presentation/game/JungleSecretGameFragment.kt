package org.melvorix.junglesecrets.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Four animals of the jungle, the secret kept by one: the player names it. */
class JungleSecretGameFragment : ChoiceGameFragment() {

    override val game = "JungleSecrets"

    override val options = listOf(R.string.jungle_secrets_monkey, R.string.jungle_secrets_parrot, R.string.jungle_secrets_snake, R.string.jungle_secrets_tiger)

    companion object {
        fun newInstance() = JungleSecretGameFragment()
    }
}
