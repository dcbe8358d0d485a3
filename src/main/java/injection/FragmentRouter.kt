package injection

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** Something that hands the fragments it hosts their router: a tab container, the activity. */
interface RouterProvider {
    fun getRouter(): Router
}

/** The router of the container the fragment is shown in: its tab's, else the activity's. */
fun fragmentRouter(fragment: Fragment): Router {
    var parent = fragment.parentFragment
    while (parent != null) {
        if (parent is RouterProvider) return parent.getRouter()
        parent = parent.parentFragment
    }
    return (fragment.requireActivity() as RouterProvider).getRouter()
}
