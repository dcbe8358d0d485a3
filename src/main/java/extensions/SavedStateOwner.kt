package extensions

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** The fragment as the owner of its view models' saved state. */
fun Fragment.savedStateOwner(): SavedStateRegistryOwner = this

/** The fragment as the owner of its view models' saved state (the crystal game's `findRouter`). */
fun findRouter(fragment: Fragment): SavedStateRegistryOwner = fragment

/** The fragment as the owner of its view models' saved state (Super Mario's name). */
fun Fragment.savedStateOf(): SavedStateRegistryOwner = this
