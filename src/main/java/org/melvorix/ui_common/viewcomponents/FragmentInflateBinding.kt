package org.melvorix.ui_common.viewcomponents

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import androidx.fragment.app.Fragment
import org.melvorix.security_core.NewBaseSecurityFragment
import org.melvorix.uikit.utils.delegates.FragmentInflateViewBindingDelegate

/** An older security step inflates its own content (X::inflate) once its view exists; dropped with the view. */
fun <VB : ViewBinding> NewBaseSecurityFragment<*, *>.viewBinding(inflate: (LayoutInflater) -> VB): ReadOnlyProperty<Fragment, VB> =
    FragmentInflateViewBindingDelegate(this, inflate)

/** A screen inflates its own content (X::inflate) once its view exists; dropped with the view. */
fun <VB : ViewBinding> Fragment.inflateViewBinding(inflate: (LayoutInflater) -> VB): ReadOnlyProperty<Fragment, VB> =
    FragmentInflateViewBindingDelegate(this, inflate)
