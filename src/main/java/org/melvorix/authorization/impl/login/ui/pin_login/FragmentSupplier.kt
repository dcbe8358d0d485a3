/*
 * Supplies a fixed Fragment, returning on every call the same instance it was built with.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.fragment.app.Fragment

private class FragmentSupplier(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment { return thisViewModels }
}
