/*
 * Dagger graph for the country chooser sheet. It is built from PersonalDependencies with the
 * screen params bound as an instance, and it injects CountryChoiceBottomSheetDialog.
 * CountryChoiceViewModelFactory is written by hand. It gets the params, dispatchers and countries
 * scenario from the graph, and adds the sheet's SavedStateHandle only when create is called.
 */
package countrychoice

import com.melvorix.onexuser.domain.scenarios.GetCountriesWithoutBlockedScenario
import coroutines.AppDispatchers
import dagger.BindsInstance
import dagger.Component
import javax.inject.Inject
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.impl.presentation.countries.CountryChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.countries.CountryChoiceViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies

@Component(dependencies = [PersonalDependencies::class])
interface CountryChoiceComponent {
    fun inject(dialog: CountryChoiceBottomSheetDialog)

    @Component.Factory
    interface Factory {
        // Binding the params here is how the factory below receives them through its @Inject
        // constructor.
        fun create(dependencies: PersonalDependencies, @BindsInstance params: CountryChoiceScreenParams): CountryChoiceComponent
    }
}

/** The country chooser's component for its params, as the Application serves it. */
fun interface CountryChoiceComponentFactory {
    fun create(params: CountryChoiceScreenParams): CountryChoiceComponent
}

class CountryChoiceViewModelFactory @Inject constructor(
    private val params: CountryChoiceScreenParams,
    private val dispatchers: AppDispatchers,
    private val getCountriesWithoutBlockedScenario: GetCountriesWithoutBlockedScenario,
) : ViewModelFactory2<CountryChoiceViewModel> {
    /**
     * Each call builds a fresh view model; nothing is cached in the factory.
     */
    override fun create(savedStateHandle: androidx.lifecycle.SavedStateHandle): CountryChoiceViewModel =
        CountryChoiceViewModel(params, dispatchers, getCountriesWithoutBlockedScenario, savedStateHandle)
}
