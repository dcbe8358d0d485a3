package injection

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The screen whose saved state seeds its view model: the fragment itself. */
fun viewModelStateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
