package onboarding

import com.melvorix.config.domain.model.settings.OnboardingSections
import javax.inject.Inject

/**
 * The sections of the tips list. With betting switched off only the settings' tips are left, the
 * others being parts of betting.
 */
class GetOnboardingSectionsScenario @Inject constructor() {
    operator fun invoke(isBettingDisabled: Boolean): List<OnboardingSections> =
        if (isBettingDisabled) listOf(OnboardingSections.OFFICE)
        else OnboardingSections.entries
}
