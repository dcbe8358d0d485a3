/*
 * Hands out the IO, Default and Main dispatchers for injection. io() and dispatcher() return the
 * same objects as the io and default properties.
 */
package qd

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs its work on. */
class AppDispatchers @Inject constructor() {
    val io: CoroutineDispatcher = Dispatchers.IO
    val default: CoroutineDispatcher = Dispatchers.Default
    val main: CoroutineDispatcher = Dispatchers.Main

    fun io(): CoroutineDispatcher = io

    fun dispatcher(): CoroutineDispatcher = default
}
