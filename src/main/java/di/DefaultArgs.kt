package di

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen whose arguments seed its view model's saved state: the fragment itself. */
fun Fragment.defaultArgs(): SavedStateRegistryOwner = this
