package ii4

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

/** A screen's place in the app, as its component factory takes it: the router of the container it is shown in. */
object FragmentUtils {
    fun router(fragment: Fragment): Router = fragmentRouter(fragment)

    fun dependencies(fragment: Fragment): Router = router(fragment)

    fun componentDependency(fragment: Fragment): Router = router(fragment)

    fun rootDependency(fragment: Fragment): Router = router(fragment)

    fun componentDependencies(fragment: Fragment): Router = router(fragment)
}
