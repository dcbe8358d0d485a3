package org.melvorix.launcher

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.melvorix.client1.R
import org.melvorix.client1.features.appactivity.ApplicationActivity
import org.melvorix.client1.features.appactivity.IntentForwardingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandInServer

/**
 * Runs the app under Robolectric as a user's start would: the launcher's activity, which hands
 * over to the main activity, whose start screen runs until [waitFor] says so.
 */
object AppDriver {

    /** The screens the main activity's container showed, in order. */
    val shown = mutableListOf<Class<*>>()

    /**
     * Taps the launcher icon: the entry activity starts the main activity. [onScreen] sees each
     * screen of the activity's container as it resumes.
     */
    fun launch(onScreen: (FragmentActivity, Fragment) -> Unit = { _, _ -> }): ActivityController<ApplicationActivity> {
        shown.clear()
        // The device is a phone with internet: Robolectric's active network lacks the capability.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val entry = Robolectric.buildActivity(IntentForwardingActivity::class.java).setup()
        val intent = shadowOf(entry.get()).nextStartedActivity
            ?: error("the entry activity started no activity")
        val controller = Robolectric.buildActivity(ApplicationActivity::class.java, intent)
        val activity = controller.get()
        controller.create()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                shown += f.javaClass
                onScreen(activity, f)
            }
        }, false)
        return controller.start().postCreate(null).resume().visible()
    }

    /** Starts the stand-in server, then the app. */
    fun launchWithServer(onScreen: (FragmentActivity, Fragment) -> Unit = { _, _ -> }): ActivityController<ApplicationActivity> {
        StandInServer.start()
        return launch(onScreen)
    }

    /** Lets the main thread and the app's background work run until [condition] holds. */
    fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(STEP_MS)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(STEP_MS))
        }
    }

    /** Lets the app run for [millis] (screens load, animations start). */
    fun settle(millis: Long = 1_000) {
        val end = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() >= end }
    }

    /** The screen the activity's container shows. */
    fun currentScreen(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.app_container)

    private const val STEP_MS = 50L
}

/** The shown views under [root] whose text is [text]. */
fun findText(root: android.view.View, text: String): List<android.widget.TextView> = buildList {
    fun visit(view: android.view.View) {
        if (!view.isShown) return
        if (view is android.widget.TextView && view.text.toString() == text) add(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(root)
}
