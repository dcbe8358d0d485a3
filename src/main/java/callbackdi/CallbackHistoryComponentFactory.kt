/*
 * Supplies the callback component that the callback history page is built from.
 */
package callbackdi

import di.ComponentFactory
import org.melvorix.callback.impl.di.CallbackComponent

/** The history page's component. */
fun interface CallbackHistoryComponentFactory : ComponentFactory {
    fun create(): CallbackComponent
}
