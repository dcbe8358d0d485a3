package org.melvorix.ui_common.router

/** A screen the tab routers open only for a signed-in user when [needAuth] says so. */
abstract class BaseAppScreen : AppScreen() {
    open fun needAuth(): Boolean = false
}
