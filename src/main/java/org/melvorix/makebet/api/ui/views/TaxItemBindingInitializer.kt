/*
 * Lambda that inflates a TaxItemBinding with the view group's context into the given parent,
 * attaching only when attachToParent is true.
 */
package org.melvorix.makebet.api.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TaxItemBinding
import androidx.viewbinding.ViewBinding

class TaxItemBindingInitializer(private val viewGroup: ViewGroup, private val parent: ViewGroup, private val attachToParent: Boolean) : () -> ViewBinding {
    operator override fun invoke(): ViewBinding =
        TaxItemBinding.inflate(LayoutInflater.from(viewGroup.context), parent, attachToParent)
}
