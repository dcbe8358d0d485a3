package di

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** What a screen's view-model factory is built on: the screen, whose arguments seed the saved state. */
fun Fragment.savedStateHandle(): SavedStateRegistryOwner = this

/** The same, under the name the mailing and camera screens call it by. */
fun savedStateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
