/*
 * Returns a new MainMenuViewPagerHolder on every invocation, acting as a factory function.
 */
package com.melvorix.main_menu.fragments

internal object MainMenuViewPagerHolderFactory : () -> MainMenuViewPagerHolder {
    override fun invoke() = MainMenuViewPagerHolder()
}
