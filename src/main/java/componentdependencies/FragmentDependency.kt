package componentdependencies

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

/** What a screen's component takes from where the fragment is shown: its container's router. */
fun fragmentDependency(fragment: Fragment): Router = fragmentRouter(fragment)
