package di

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** The screen a tab's fragment is shown in (itself when it stands alone). */
fun Fragment.findHostFragment(): Fragment = parentFragment ?: this

fun Fragment.findRouter(): Router = router

@JvmName("hostFragmentOf")
fun findHostFragment(fragment: Fragment): Fragment = fragment.findHostFragment()

@JvmName("routerOf")
fun findRouter(fragment: Fragment): Router = fragment.findRouter()

typealias HasComponentDependencies = ComponentProvider
