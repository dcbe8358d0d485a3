/*
 * Wraps a three-argument inflate function as a no-argument factory that inflates with the view's
 * context, the given parent and the attach flag on every invocation.
 */
package org.melvorix.uikit.utils.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ParentBindingLambda<VB : ViewBinding>(
    val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    private val view: ViewGroup,
    private val parent: ViewGroup?,
    private val attachToParent: Boolean,
) : () -> VB {
    override fun invoke(): VB {
        val inflater: LayoutInflater = LayoutInflater.from(view.context)
        return bindingInflater(inflater, parent, attachToParent)
    }
}
