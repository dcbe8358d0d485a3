package dependencies

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

typealias HasDependencies = di.ComponentProvider

/** What a screen's component takes from the screen itself: the router of the container it is shown in. */
class FragmentDependencies(val router: Router) {
    companion object {
        fun from(fragment: Fragment): FragmentDependencies = fragmentDependencies(fragment)
    }
}

typealias ComponentDependencies = FragmentDependencies

fun fragmentDependencies(fragment: Fragment): FragmentDependencies = FragmentDependencies(fragmentRouter(fragment))
