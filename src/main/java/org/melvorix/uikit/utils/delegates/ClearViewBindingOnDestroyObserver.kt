/*
 * Acts as a destroy callback that unregisters its observer and resets a
 * FragmentViewBindingDelegate's binding to null. The reset is posted through the handler that
 * FragmentViewBindingDelegate.getHandler returns, not run immediately.
 */
package org.melvorix.uikit.utils.delegates

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

internal class ClearViewBindingOnDestroyObserver(
    private val lifecycle: Lifecycle,
    private val delegate: FragmentViewBindingDelegate<ViewBinding>,
) : (LifecycleOwner, LifecycleObserver) -> Unit {
    override fun invoke(lifecycleOwner: LifecycleOwner, observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
        FragmentViewBindingDelegate
            .getHandler(delegate)
            .post { clearBinding(delegate) }
    }

    companion object {
         /**
          * Sets the delegate's binding to null at once, without any lifecycle event.
          */
         fun clearBinding(delegate: FragmentViewBindingDelegate<*>) {
             FragmentViewBindingDelegate.setBinding(delegate, null)
        }
    }
}
