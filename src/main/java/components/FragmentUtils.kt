package components

import androidx.fragment.app.Fragment
import di.componentDependencies
import injection.fragmentRouter
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.router.Router

/** A fragment's place in the app: the router of the container it is shown in. */
object FragmentUtils {
    fun router(fragment: Fragment): Router = fragmentRouter(fragment)

    fun getRouter(fragment: Fragment): Router = router(fragment)

    fun fromFragment(fragment: Fragment): Router = router(fragment)

    /** What a screen's component takes from where the fragment is shown: its container's router. */
    fun dependenciesOf(fragment: Fragment): Router = router(fragment)

    /** The app's dependencies, as the tennis screens' parent component takes them. */
    fun dependencies(fragment: Fragment): PopularDependencies = fragment.componentDependencies()
}
