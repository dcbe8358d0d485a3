/*
 * Binds a fragment's view on the first read and keeps the binding until the view is destroyed;
 * ClearViewBindingOnDestroyObserver then drops it, so the next view gets a fresh binding.
 */
package org.melvorix.uikit.utils.delegates

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val viewBinder: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null
    private val handler = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        // Throws while the fragment has no view, as viewLifecycleOwner does.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        return viewBinder(fragment.requireView()).also {
            binding = it
            val onDestroy = ClearViewBindingOnDestroyObserver(
                lifecycle,
                this as FragmentViewBindingDelegate<ViewBinding>
            )
            lifecycle.addObserver(DefaultLifecycleObserverImpl(destroy = onDestroy))
        }
    }

    companion object {
        fun getHandler(delegate: FragmentViewBindingDelegate<*>): Handler = delegate.handler

        @Suppress("UNCHECKED_CAST")
        fun setBinding(delegate: FragmentViewBindingDelegate<*>, value: ViewBinding?) {
            (delegate as FragmentViewBindingDelegate<ViewBinding>).binding = value
        }
    }
}
