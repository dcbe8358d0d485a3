package di

import com.melvorix.onexuser.data.models.SourceScreen
import injection.ScreenScope
import pincodedi.PinCodeComponent

/** The old add-PIN screen's component, for its router and the screen it is opened from. */
internal fun interface AddPinCodeOldDependencies {
    fun create(scope: ScreenScope, source: SourceScreen): PinCodeComponent
}
