package casinodi

import di.ComponentFactory
import org.melvorix.casino.casino_core.di.CasinoComponent

/** What the Application serves the recommended games screen: the casino component of the current tab. */
fun interface RecommendedGamesDependencies : ComponentFactory {
    fun component(): CasinoComponent
}
