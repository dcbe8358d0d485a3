package dependencies

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

/** A screen's place in the app: the router of the container it is shown in. */
object FragmentUtils {
    fun getRouter(fragment: Fragment): Router = fragmentRouter(fragment)
}

fun Fragment.router(): Router = fragmentRouter(this)

fun Fragment.findRouter(): Router = fragmentRouter(this)

/** The screen a tab's fragment is shown in (itself when it stands alone). */
fun Fragment.findRootFragment(): Fragment = parentFragment ?: this

/** The key a screen's component is kept under: the screen's class. */
fun Fragment.getComponentKey(): String = javaClass.name
