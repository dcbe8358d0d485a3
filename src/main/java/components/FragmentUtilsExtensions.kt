package components

import androidx.fragment.app.Fragment
import org.melvorix.ui_common.router.Router

/** What a screen's component takes from where the fragment is shown: its container's router. */
val Fragment.fragmentUtils: Router get() = FragmentUtils.dependenciesOf(this)
