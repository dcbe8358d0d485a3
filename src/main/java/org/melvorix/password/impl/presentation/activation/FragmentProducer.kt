/*
 * Wraps a fixed fragment as a no-argument producer that always returns that same instance.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
