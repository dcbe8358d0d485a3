/*
 * Router screen that picks one of two menu fragments by the redesigned flag and answers false to
 * the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.main_menu.adapters.MainMenuCategory
import com.melvorix.main_menu.fragments.MainMenuFragment
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.ui_common.router.AppScreen

class MainMenuScreen(
    val mainMenuCategory: MainMenuCategory,
    val redesigned: Boolean,
    val menuSectionType: MenuSectionType
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    override fun createFragment(factory: FragmentFactory): Fragment {
        // When redesigned is true, only menuSectionType is used; otherwise only mainMenuCategory
        // is used, yet the constructor always needs both.
        if (redesigned) return MainMenuContainerFragment.newInstance(menuSectionType)
        return MainMenuFragment(mainMenuCategory)
    }
}
