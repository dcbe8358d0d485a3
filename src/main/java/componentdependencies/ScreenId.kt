package componentdependencies

import androidx.fragment.app.Fragment

/** The id of the screen the fragment is shown as: the router's screen key, its tag. */
fun Fragment.requireScreenId(): String = checkNotNull(tag) { "$this is not shown as a screen" }
