package components

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** The router of the container this screen is shown in. */
fun Fragment.getRouter(): Router = FragmentUtils.router(this)
