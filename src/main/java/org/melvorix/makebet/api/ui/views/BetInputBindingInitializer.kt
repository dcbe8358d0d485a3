/*
 * Lambda that inflates a BetInputBinding using the given view's context and parent, and returns it
 * typed as ViewBinding.
 */
package org.melvorix.makebet.api.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.BetInputBinding
import androidx.viewbinding.ViewBinding

class BetInputBindingInitializer(private val view: View, private val parent: ViewGroup) : () -> ViewBinding {
    operator override fun invoke(): ViewBinding =
        BetInputBinding.inflate(LayoutInflater.from(view.context), parent)
}
