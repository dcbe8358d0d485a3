/*
 * Short aliases and helpers that give fragments their router and host fragment from di.
 */
package componentdeps

import androidx.fragment.app.Fragment
import di.findHostFragment
import di.router
import org.melvorix.ui_common.router.Router

typealias HasComponentDependencies = di.ComponentProvider

fun Fragment.getRouter(): Router = router

fun Fragment.getHostFragment(): Fragment = findHostFragment()
