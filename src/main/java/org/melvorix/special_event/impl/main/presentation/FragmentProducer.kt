/*
 * Wraps one fragment as a function that always returns that same instance.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.fragment.app.Fragment

public class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
