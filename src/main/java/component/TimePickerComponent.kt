/*
 * Builds the graph for the night-theme time picker, which injects both a bottom dialog and a
 * bottom sheet. The Dagger factory binds the turnOn flag under the name
 * TimePickerViewModel.TURN_ON; an injection site must use that name to get it. The module maps
 * TimePickerViewModel into the shared ViewModelFactory.
 */
package component

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Named
import org.melvorix.themesettings.impl.presentation.timepicker.TimePickerBottomDialog
import org.melvorix.themesettings.impl.presentation.timepicker.TimePickerBottomSheet
import org.melvorix.themesettings.impl.presentation.timepicker.TimePickerViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the night-theme time picker takes from the app. */
interface TimePickerDependencies {
    fun context(): Context
}

@Component(dependencies = [TimePickerDependencies::class], modules = [TimePickerModule::class])
interface TimePickerComponent {
    fun inject(fragment: TimePickerBottomDialog)

    fun inject(fragment: TimePickerBottomSheet)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: TimePickerDependencies,
            @BindsInstance @Named(TimePickerViewModel.TURN_ON) turnOn: Boolean,
        ): TimePickerComponent
    }
}

@Module
interface TimePickerModule {
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(TimePickerViewModel::class)
    fun timePickerViewModel(viewModel: TimePickerViewModel): ViewModel
}

/** What the app registers for the time picker: its component for the turn-on (true) or turn-off time. */
fun interface TimePickerComponentFactory {
    fun create(turnOn: Boolean): TimePickerComponent
}
