/*
 * Builds the Dagger graph of the cyber calendar days-of-week screen. The component takes its
 * app-wide bindings from CyberSectionDependencies, and the caller passes in the screen params and
 * the repository instance. CyberCalendarModule turns the injected use cases into a view-model
 * factory, which the fragment receives through inject.
 */
package org.melvorix.cyber.section.impl.di

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import di.ComponentFactory
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarRepository
import org.melvorix.cyber.section.impl.calendar.domain.GetCyberCalendarTournamentsScenario
import org.melvorix.cyber.section.impl.calendar.domain.usecase.GetCyberCalendarSelectedDateStreamUseCase
import org.melvorix.cyber.section.impl.calendar.domain.usecase.GetCyberSportModelUseCase
import org.melvorix.cyber.section.impl.calendar.domain.usecase.SetCyberCalendarActionUseCase
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekFragment
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekParams
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekViewModel
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import qd.AppDispatchers

/** The cyber calendar page, as the Application serves it. */
fun interface CyberCalendarComponentFactory : ComponentFactory {
    /**
     * Takes only the params; the repository and dependencies that Component.Factory also needs are
     * left to whatever implements this interface.
     */
    fun create(params: CyberCalendarDaysOfWeekParams): CyberCalendarComponent
}

/** The calendar page; [CyberCalendarRepository] holds its selected day. */
@Component(dependencies = [CyberSectionDependencies::class], modules = [CyberCalendarModule::class])
interface CyberCalendarComponent {
    fun inject(fragment: CyberCalendarDaysOfWeekFragment)

    @Component.Factory
    interface Factory {
        // Params and repository are bound with BindsInstance, so every binding in this graph that
        // asks for either type gets exactly the instance passed here.
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance params: CyberCalendarDaysOfWeekParams,
            @BindsInstance repository: CyberCalendarRepository,
        ): CyberCalendarComponent
    }
}

/**
 * A single-method interface, so the module can implement it with a lambda.
 */
fun interface CyberCalendarDaysOfWeekViewModelFactory : ViewModelFactory2<CyberCalendarDaysOfWeekViewModel>

@Module
object CyberCalendarModule {
    /**
     * Unscoped, so Dagger runs this method on each injection; the dependencies are captured when
     * the factory is built, and the view model is constructed later, when the lambda is called
     * with its handle.
     */
    @Provides
    fun viewModelFactory(
        params: CyberCalendarDaysOfWeekParams,
        connectionObserver: ConnectionObserver,
        getCyberCalendarTournamentsScenario: GetCyberCalendarTournamentsScenario,
        getCyberSportModelUseCase: GetCyberSportModelUseCase,
        getCyberCalendarSelectedDateStreamUseCase: GetCyberCalendarSelectedDateStreamUseCase,
        setCyberCalendarActionUseCase: SetCyberCalendarActionUseCase,
        lottieConfigurator: LottieConfigurator,
        dispatchers: AppDispatchers,
        errorHandler: ErrorHandler,
    ): CyberCalendarDaysOfWeekViewModelFactory = CyberCalendarDaysOfWeekViewModelFactory { handle ->
        CyberCalendarDaysOfWeekViewModel(
            handle, connectionObserver, params, getCyberCalendarTournamentsScenario, getCyberSportModelUseCase,
            getCyberCalendarSelectedDateStreamUseCase, setCyberCalendarActionUseCase, lottieConfigurator, dispatchers, errorHandler,
        )
    }
}
