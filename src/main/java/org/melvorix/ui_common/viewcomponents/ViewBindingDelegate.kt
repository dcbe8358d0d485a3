package org.melvorix.ui_common.viewcomponents

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/** [viewBinding] under the name the old PIN settings use. */
fun <VB : ViewBinding> Fragment.viewBindingDelegate(viewBinder: (View) -> VB): ReadOnlyProperty<Fragment, VB> = viewBinding(viewBinder)
