package org.melvorix.ui_common.router

import com.github.terrakok.cicerone.Command

/** The app's router: Cicerone's commands plus [back] and [openLink]. */
open class Router : com.github.terrakok.cicerone.Router() {

    fun back() = exit()

    fun openLink(url: String) = executeCommands(OpenLink(url))
}

/** Opens [url] outside the app (the navigator hands it to the system). */
class OpenLink(val url: String) : Command
