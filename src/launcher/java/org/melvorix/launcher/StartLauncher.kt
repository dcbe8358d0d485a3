package org.melvorix.launcher

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.app_start.impl.presentation.AppStartFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the stand-in server and the app from its launcher activity,
 * lets the start screen hand over to the main screen and writes target/start/ start.png + .txt
 * and main.png + .txt. With -Dscreen=<router screen class> (-Dscreen.args=a,b,… for its
 * constructor, -Dtab=Popular|Favorites|Coupon|History|Menu) it then opens that screen through the
 * tab's router and writes screen.png + .txt (-Dtab alone: that tab's root screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartLauncher {

    private val out = File(System.getProperty("start.out", "target/start"))

    @Test
    fun launch() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = AppDriver.launchWithServer { activity, screen ->
            if (screen is AppStartFragment) write(activity, "start")
        }.get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        write(activity, "main")
        val screenClass = System.getProperty("screen")?.takeIf { it.isNotBlank() }
        val tabName = System.getProperty("tab")?.takeIf { it.isNotBlank() }
        if (screenClass == null && tabName == null) return
        val tab = NavBarScreenTypes.fromTag("NavBar" + (tabName ?: "Popular"))
        val navBarRouter = activity.appComponent().navBarRouter()
        // -Dtab alone shows that tab's own root screen.
        if (screenClass == null) navBarRouter.select(tab)
        else navBarRouter.navigateToTab(tab) { it.navigateTo(ScreenFactory.create(screenClass, System.getProperty("screen.args", ""))) }
        AppDriver.settle()
        write(activity, "screen")
    }

    private fun write(activity: android.app.Activity, name: String) {
        val root = activity.window.decorView
        WindowDump.png(root, File(out, "$name.png"))
        WindowDump.text(root, File(out, "$name.txt"))
        println("start: wrote ${File(out, name).absolutePath}.png/.txt")
    }
}
