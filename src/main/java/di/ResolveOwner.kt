package di

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

/** The router of the container [fragment] is shown in, which its view model navigates with. */
fun resolveOwner(fragment: Fragment): Router = fragmentRouter(fragment)
