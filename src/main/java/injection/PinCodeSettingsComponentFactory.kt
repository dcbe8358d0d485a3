package injection

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router
import pincodedi.PinCodeComponent

/** The old PIN settings' component, for the screen's router. */
internal fun interface PinCodeSettingsComponentFactory {
    fun create(router: Router): PinCodeComponent
}

/** The router a screen's component is built for. */
class ScreenScope(val router: Router) {
    companion object {
        fun from(fragment: Fragment) = ScreenScope(fragmentRouter(fragment))
    }
}
