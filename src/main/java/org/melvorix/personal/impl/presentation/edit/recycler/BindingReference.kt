/*
 * Attaches the generated profile-edit recycler binding to an already inflated view, giving typed
 * access to its children.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import android.view.View
import org.melvorix.personal.impl.databinding.FragmentProfileEditRecyclerBinding

@Suppress("FunctionName")
internal fun BindingReference(view: View): FragmentProfileEditRecyclerBinding =
    FragmentProfileEditRecyclerBinding.bind(view)
