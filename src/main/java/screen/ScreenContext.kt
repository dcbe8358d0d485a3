package screen

import androidx.fragment.app.Fragment

/** The screen a component is built for, by its name. */
class ScreenContext(val screenName: String)

fun screenContext(fragment: Fragment): ScreenContext = ScreenContext(fragment.javaClass.simpleName)
