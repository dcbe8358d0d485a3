package org.melvorix.ui_common.router

/** A screen that may drop the back stack of its container before it opens. */
abstract class BaseFragmentScreen : AppScreen() {
    open fun shouldClearBackStack(): Boolean = false
}
