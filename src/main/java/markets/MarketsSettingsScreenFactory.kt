package markets

import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsScreen
import org.melvorix.ui_common.router.Router

/**
 * Opens the markets settings. The screen runs through the router of the container that shows the
 * caller (the one holding [FragmentManager] of the caller's sheet), not as a sheet of its own.
 */
class MarketsSettingsScreenFactory @Inject constructor(private val router: Router) {
    fun openMarketsSettings(fragmentManager: FragmentManager) = router.navigateTo(MarketsSettingsScreen())
}
