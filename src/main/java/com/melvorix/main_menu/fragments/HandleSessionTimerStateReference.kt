/*
 * A callable object that forwards its string argument to the fragment's handleSessionTimerState.
 */
package com.melvorix.main_menu.fragments

internal class HandleSessionTimerStateReference(private val receiver: MainMenuFragment) {

    suspend operator fun invoke(p1: String) {
        receiver.handleSessionTimerState(p1)
    }
}
