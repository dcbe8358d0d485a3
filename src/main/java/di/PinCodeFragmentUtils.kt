package di

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

typealias HasComponentFactories = ComponentProvider

/** What a screen's component is built for (the PIN screens' names): the fragment's router. */
object FragmentUtils {
    fun componentParams(fragment: Fragment): Router = fragmentRouter(fragment)

    fun dependencies(fragment: Fragment): Router = fragmentRouter(fragment)

    fun getDependencies(fragment: Fragment): Router = fragmentRouter(fragment)

    fun router(fragment: Fragment): Router = fragmentRouter(fragment)

    fun getRouter(fragment: Fragment): Router = fragmentRouter(fragment)

    fun findRouter(fragment: Fragment): Router = fragment.findRouter()

    fun dependenciesOf(fragment: Fragment): Router = fragmentRouter(fragment)

    fun getDependency(fragment: Fragment): Router = fragmentRouter(fragment)

    fun fromFragment(fragment: Fragment): Router = fragmentRouter(fragment)

    /** The screen that owns a component and its view models' saved state: the fragment itself. */
    fun findComponentHost(fragment: Fragment): Fragment = fragment
}

fun fragmentDependencies(fragment: Fragment): Router = fragmentRouter(fragment)

fun getRouter(fragment: Fragment): Router = fragmentRouter(fragment)

fun componentOwner(fragment: Fragment): Router = fragmentRouter(fragment)
