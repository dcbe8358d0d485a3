package injection

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** What a screen's view model takes from where the fragment is shown: its container's router. */
object FragmentUtils {
    fun dependencies(fragment: Fragment): Router = fragmentRouter(fragment)
}
