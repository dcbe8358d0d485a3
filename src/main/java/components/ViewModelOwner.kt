package components

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen that owns a view model and seeds its saved state: the fragment itself. */
fun viewModelOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
