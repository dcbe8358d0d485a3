package onboarding

import com.melvorix.config.domain.model.settings.OnboardingSections
import javax.inject.Inject

/**
 * The sections of the tips list. With betting switched off only the settings' tips are left, the
 * others being parts of betting. Financial bets have no screen in this app yet, so they are not
 * listed; they join the list as their screen comes in.
 */
class GetOnboardingSectionsScenario @Inject constructor() {
    operator fun invoke(isBettingDisabled: Boolean): List<OnboardingSections> =
        if (isBettingDisabled) listOf(OnboardingSections.OFFICE)
        else OnboardingSections.entries - NOT_IN_APP

    private companion object {
        val NOT_IN_APP = setOf(OnboardingSections.FINBET)
    }
}
