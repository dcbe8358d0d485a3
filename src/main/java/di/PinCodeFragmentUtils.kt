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
}

fun fragmentDependencies(fragment: Fragment): Router = fragmentRouter(fragment)

fun getRouter(fragment: Fragment): Router = fragmentRouter(fragment)
