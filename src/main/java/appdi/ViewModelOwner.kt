package appdi

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen that owns the view model and seeds its saved state: the fragment itself. */
fun viewModelOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
