package ii4

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** The router of the container [fragment] is shown in. */
fun findRouter(fragment: Fragment): Router = FragmentUtils.router(fragment)

fun getRouter(fragment: Fragment): Router = FragmentUtils.router(fragment)
