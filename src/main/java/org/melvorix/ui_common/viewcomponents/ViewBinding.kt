/*
 * Binding delegates for fragments: a fragment binds its inflated view (X::bind), a dialog
 * inflates its own content (X::inflate). Both drop the binding when the view is destroyed.
 */
package org.melvorix.ui_common.viewcomponents

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import org.melvorix.uikit.utils.delegates.FragmentInflateViewBindingDelegate
import org.melvorix.uikit.utils.delegates.FragmentViewBindingDelegate

fun <VB : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
    FragmentViewBindingDelegate(this, viewBinder)

/**
 * Binds the view with [rootViewId] inside the fragment's view instead of the view itself.
 */
fun <VB : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> VB, rootViewId: Int): ReadOnlyProperty<Fragment, VB> =
    FragmentViewBindingDelegate(this) { view -> viewBinder(view.findViewById(rootViewId)) }

fun <VB : ViewBinding> DialogFragment.viewBinding(inflate: (LayoutInflater) -> VB): ReadOnlyProperty<Fragment, VB> =
    FragmentInflateViewBindingDelegate(this, inflate)

@JvmName("viewBindingOf")
fun <VB : ViewBinding> viewBinding(fragment: Fragment, viewBinder: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
    fragment.viewBinding(viewBinder)

fun <VB : ViewBinding> Fragment.fragmentViewBinding(viewBinder: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
    viewBinding(viewBinder)

fun <VB : ViewBinding> DialogFragment.dialogViewBinding(inflate: (LayoutInflater) -> VB): ReadOnlyProperty<Fragment, VB> =
    viewBinding(inflate)

fun <VB : ViewBinding> Fragment.bindViewBinding(viewBinder: (View) -> VB, rootViewId: Int): ReadOnlyProperty<Fragment, VB> =
    viewBinding(viewBinder, rootViewId)
