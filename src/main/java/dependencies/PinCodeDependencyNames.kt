package dependencies

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

typealias DependencyProvider<T> = javax.inject.Provider<T>

/** What a screen's component is built for: the router of the container the fragment is shown in. */
fun Fragment.getRequiredParentComponent(): Router = fragmentRouter(this)
