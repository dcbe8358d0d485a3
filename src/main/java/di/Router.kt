package di

import androidx.fragment.app.Fragment
import injection.fragmentRouter
import org.melvorix.ui_common.router.Router

/** The router of the container the fragment is shown in. */
val Fragment.router: Router get() = fragmentRouter(this)
