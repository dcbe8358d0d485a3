/*
 * Lets callers pass the fragment as an argument; the same delegate as Fragment.viewBinding is
 * returned.
 */
package org.melvorix.ui_common.viewcomponents

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

object ViewBindingDelegates {
    fun <VB : ViewBinding> viewBinding(fragment: Fragment, viewBinder: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
        fragment.viewBinding(viewBinder)
}
