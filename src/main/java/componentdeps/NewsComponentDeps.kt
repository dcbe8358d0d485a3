package componentdeps

typealias ComponentProvider = di.ComponentProvider

/** The router of the tab a fragment is shown in. */
object FragmentUtils {
    fun router(fragment: androidx.fragment.app.Fragment): org.melvorix.ui_common.router.Router = fragment.getRouter()
}
