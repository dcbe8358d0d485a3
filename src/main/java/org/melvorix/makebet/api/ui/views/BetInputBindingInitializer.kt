/*
 * Lambda that inflates a BetInputBinding using the given view's context and parent, and returns it
 * typed as a_2.
 */
package org.melvorix.makebet.api.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.BetInputBinding
import androidx.viewbinding.ViewBinding as a_2

class BetInputBindingInitializer(private val view: View, private val parent: ViewGroup) : () -> a_2 {
    operator override fun invoke(): a_2 =
        BetInputBinding.inflate(LayoutInflater.from(view.context), parent)
}
