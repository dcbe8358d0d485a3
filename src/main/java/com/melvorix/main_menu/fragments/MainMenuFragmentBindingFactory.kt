/*
 * A singleton function object that binds an already inflated view to the main menu fragment's
 * generated view binding.
 */
package com.melvorix.main_menu.fragments

import android.view.View
import com.melvorix.main_menu.databinding.MainMenuFragmentBinding

internal object MainMenuFragmentBindingFactory : (View) -> MainMenuFragmentBinding {

    override fun invoke(view: View): MainMenuFragmentBinding {
        return MainMenuFragmentBinding.bind(view)
    }
}
