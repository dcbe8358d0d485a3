/*
 * Returns, on every call, the same fragment captured at construction.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val thisViewModels: Fragment) : Function0<Fragment> {
    override operator fun invoke(): Fragment = thisViewModels
}
