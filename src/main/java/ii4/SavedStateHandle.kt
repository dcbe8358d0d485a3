package ii4

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The owner of the fragment's saved state, which its view model's factory builds the handle from. */
val Fragment.savedStateHandle: SavedStateRegistryOwner get() = this
