package savedstate

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen whose saved state a view model keeps. */
fun savedStateRegistryOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
