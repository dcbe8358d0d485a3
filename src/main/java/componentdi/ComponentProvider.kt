package componentdi

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

typealias ComponentProvider = di.ComponentProvider

/** The screen whose saved state seeds its view model: the fragment itself. */
fun ownerFor(fragment: Fragment): SavedStateRegistryOwner = fragment

/** The screen that owns the view model and seeds its saved state. */
fun Fragment.componentProvider(): SavedStateRegistryOwner = this

/** The screen whose saved state seeds its view model: the fragment itself. */
fun savedStateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
