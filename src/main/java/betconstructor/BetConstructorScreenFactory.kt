package betconstructor

import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import org.melvorix.bet_constructor.impl.bets.presentation.BetConstructorBetsScreenFactory

/** The bet constructor's screen, as the menu opens it. */
class BetConstructorScreenFactory @Inject constructor() {
    fun createScreen(): Screen = BetConstructorBetsScreenFactory()
}
