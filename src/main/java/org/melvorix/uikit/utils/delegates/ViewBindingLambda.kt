/*
 * Wraps a two-argument inflate function as a no-argument factory that takes its inflater from the
 * view's context and passes the optional parent through unchanged.
 */
package org.melvorix.uikit.utils.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewBindingLambda<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?) -> VB,
    private val view: View,
    private val parent: ViewGroup?,
) : () -> VB {

    override fun invoke(): VB {
        val inflater: LayoutInflater = LayoutInflater.from(view.context)
        return bindingInflater(inflater, parent)
    }
}
