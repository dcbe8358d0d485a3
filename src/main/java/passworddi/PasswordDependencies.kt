package passworddi

import lh.SecurityDependencies
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router

/** What the password restore's screens take from the app: the security ones' dependencies and the tabs' routers. */
interface PasswordDependencies : SecurityDependencies {
    fun navBarRouter(): NavBarRouter
}

/** The restore goes on in the tab the restore screen is shown in (the Menu tab's before any is chosen). */
fun PasswordDependencies.currentTabRouter(): Router = navBarRouter().let { it.getRouter(it.currentTab() ?: NavBarScreenTypes.Menu()) }
