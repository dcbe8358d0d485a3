package tips

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.melvorix.config.domain.model.settings.OnboardingSections
import commonresources.StringResources
import javax.inject.Inject
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/**
 * The onboarding tips of a part of the app: shown once, the first time the user comes there, and
 * again when the user comes from the tips list.
 */
class TipsDialogFeature @Inject constructor(private val context: Context, private val dialogLauncher: DialogLauncher) {

    private val shown get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Whether the tips of a section are still to be shown. */
    fun getShowTipsUseCase(): (OnboardingSections) -> Boolean =
        { section -> !shown.getBoolean(section.name, false) || shown.getBoolean(FROM_TIPS_SECTION, false) }

    fun setFromTipsSection(fromTips: Boolean) = shown.edit().putBoolean(FROM_TIPS_SECTION, fromTips).apply()

    fun getTipsDialogScreenFactory(): TipsDialogScreenFactory = TipsDialogScreenFactory { fragmentManager, onboardingSection ->
        val section = OnboardingSections.entries.first { it.id == onboardingSection }
        shown.edit().putBoolean(section.name, true).putBoolean(FROM_TIPS_SECTION, false).apply()
        dialogLauncher.show(
            DialogFields(
                title = context.getString(StringResources.tips_title),
                message = context.getString(StringResources.tips_office),
                positiveButtonText = context.getString(StringResources.ok_new),
            ),
            fragmentManager,
        )
    }

    fun interface TipsDialogScreenFactory {
        fun show(fragmentManager: FragmentManager, onboardingSection: Int)
    }

    private companion object {
        const val PREFERENCES = "onboarding_tips"
        const val FROM_TIPS_SECTION = "from_tips_section"
    }
}
