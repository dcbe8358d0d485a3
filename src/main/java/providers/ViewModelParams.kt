package providers

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** What the screen's view-model factory is built on: the screen, whose arguments seed the saved state. */
fun Fragment.getParams(): SavedStateRegistryOwner = this
