/*
 * Hosts every screen in one FrameLayout built in code, and the navigator is attached only while
 * the activity is resumed.
 */
package org.melvorix.client1.features.appactivity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import injection.RouterProvider
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.ui_common.moxy.activities.IntellijActivity
import org.melvorix.ui_common.router.OneXNavigator
import org.melvorix.ui_common.router.Router

/** The app's single main activity: the start screen, then the main screen, in one container. */
class ApplicationActivity : IntellijActivity(), RouterProvider {

    private val component by lazy { appComponent() }
    /**
     * Bound to this activity and to the container created in onCreate.
     */
    private val navigator by lazy { OneXNavigator(this, R.id.app_container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container must exist before openApplication runs, because the root screen is placed
        // into it.
        setContentView(FrameLayout(this).apply { id = R.id.app_container })
        component.activityNavigator().openApplication(this)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The navigator is attached after fragments resume and detached in onPause before super,
        // so router commands run only while the activity is in front.
        component.navigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        component.navigatorHolder().removeNavigator()
        super.onPause()
    }

    override fun getRouter(): Router = component.router()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to each MainFragment in the top-level fragment manager; if none is
        // attached, nothing happens.
        supportFragmentManager.fragments.filterIsInstance<MainFragment>()
            .forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
