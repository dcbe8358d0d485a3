/*
 * Builds the picker sheet's graph from its params alone. The Dagger factory is also the app-facing
 * AuthPickerComponentFactory.
 */
package pickerdi

import dagger.BindsInstance
import dagger.Component
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.picker.impl.presentation.PickerDialog

@Component
interface AuthPickerComponent {

    fun inject(dialog: PickerDialog)

    @Component.Factory
    interface Factory : AuthPickerComponentFactory {
        override fun create(@BindsInstance params: PickerParams): AuthPickerComponent
    }
}
