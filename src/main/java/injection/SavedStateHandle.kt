package injection

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** Where a fragment's view model keeps its saved state: the fragment itself (seeded with its arguments). */
fun Fragment.savedStateHandle(): SavedStateRegistryOwner = this
