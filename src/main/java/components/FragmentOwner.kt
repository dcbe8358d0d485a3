package components

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen as the owner of its view model's saved state. */
val Fragment.fragmentOwner: SavedStateRegistryOwner get() = this
