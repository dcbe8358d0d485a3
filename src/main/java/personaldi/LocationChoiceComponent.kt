/*
 * Builds the graph for the region or city chooser sheet. The component takes PersonalDependencies
 * plus the screen params, which are bound as an instance, and injects the bottom sheet dialog.
 * LocationChoiceViewModelFactory receives the params, both list use cases and the dispatchers by
 * injection. When create is called, it adds the SavedStateHandle it is given and builds the view
 * model from all of them.
 */
package personaldi

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.usecases.GetCityListWithTitleUseCase
import com.melvorix.onexuser.domain.usecases.GetRegionListWithTitleUseCase
import dagger.BindsInstance
import dagger.Component
import javax.inject.Inject
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.impl.presentation.locationchoice.LocationChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.locationchoice.LocationChoiceViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies
import qd.AppDispatchers

@Component(dependencies = [PersonalDependencies::class])
interface LocationChoiceComponent {
    fun inject(dialog: LocationChoiceBottomSheetDialog)

    @Component.Factory
    interface Factory {
        // Because the params are bound here, each different set of params needs its own component.
        fun create(dependencies: PersonalDependencies, @BindsInstance params: LocationChoiceScreenParams): LocationChoiceComponent
    }
}

/** The region or city chooser's component for its params, as the Application serves it. */
fun interface LocationChoiceComponentFactory {
    fun create(params: LocationChoiceScreenParams): LocationChoiceComponent
}

class LocationChoiceViewModelFactory @Inject constructor(
    private val params: LocationChoiceScreenParams,
    private val getRegionListWithTitleUseCase: GetRegionListWithTitleUseCase,
    private val getCityListWithTitleUseCase: GetCityListWithTitleUseCase,
    private val dispatchers: AppDispatchers,
) : ViewModelFactory2<LocationChoiceViewModel> {
    /**
     * The handle comes from whoever calls create, not from the graph. Every other argument was
     * injected when the factory was built.
     */
    override fun create(savedStateHandle: SavedStateHandle): LocationChoiceViewModel =
        LocationChoiceViewModel(params, getRegionListWithTitleUseCase, getCityListWithTitleUseCase, dispatchers, savedStateHandle)
}
