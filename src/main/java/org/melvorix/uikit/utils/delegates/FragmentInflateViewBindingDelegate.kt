/*
 * Inflates a fragment's view binding on the first read and caches it. Once the fragment's view
 * lifecycle is destroyed, it drops the cache so the next view gets a fresh binding.
 */
package org.melvorix.uikit.utils.delegates

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentInflateViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val viewBindingFactory: (LayoutInflater) -> T,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Clearing is posted to the main looper so the old binding stays readable for the rest of the
     * destroy callbacks. The observer removes itself, so it fires once per view.
     */
    private fun clearViewBindingOnDestroy(lifecycle: Lifecycle) {
        lifecycle.addObserver(DefaultLifecycleObserverImpl(
            destroy = { _, observer ->
                lifecycle.removeObserver(observer)
                handler.post { binding = null }
            }
        ))
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Read only while the fragment has a view, since requireContext and viewLifecycleOwner
        // throw otherwise.
        return binding ?: LayoutInflater.from(fragment.requireContext()).run {
            viewBindingFactory(this).also {
                binding = it
                clearViewBindingOnDestroy(fragment.viewLifecycleOwner.lifecycle)
            }
        }
    }
}
