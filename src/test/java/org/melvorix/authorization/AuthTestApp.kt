/*
 * Runs the login and registration screens under Robolectric. The application hands them one
 * dependencies object built on its own ServiceGenerator and TokenRefresher. Its Host activity
 * routes every screen through the application's single Cicerone. A test calls host() to start
 * StandInServer and attach a navigator, and may register an account before that. It then drives
 * the main looper with waitUntil or settle while network answers arrive on other threads, and
 * reads any sign-in from tokenRefresher.token.
 */
package org.melvorix.authorization

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import authfacade.AuthScreenFacade
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.managers.TokenRefresher
import di.ComponentProvider
import id.ServiceGenerator
import injection.RouterProvider
import java.time.Duration
import javax.inject.Provider
import jv2.FilledRegistrationFieldModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.melvorix.authorization.impl.di.LoginDependencies
import org.melvorix.client1.R
import org.melvorix.client1.util.AuthScreenFacadeImpl
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.registration.impl.di.RegistrationDependencies
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.domain.models.RegistrationResult
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pickerdi.AuthPickerComponentFactory
import pickerdi.DaggerAuthPickerComponent
import stubs.StandInServer

/** Serves the sign-in and registration screens the app's parts they take, with a router to the test's screen. */
class AuthTestApp : Application(), ComponentProvider {

    /** The screens' container: the app's theme, and the router of the screens it shows. */
    class Host : AppCompatActivity(), RouterProvider {
        override fun onCreate(savedInstanceState: Bundle?) {
            // setTheme comes before super.onCreate so the theme is already in place while
            // AppCompat sets the activity up there.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        /**
         * Every Host shares the application's one Cicerone, so commands a test sends through
         * app.cicerone.router reach the navigator that host() attaches.
         */
        override fun getRouter(): Router = app.cicerone.router
    }

    val cicerone: Cicerone<OneXRouter> = Cicerone.create(OneXRouter())
    /**
     * The screens get this same instance through dependencies(), so a token stored by a sign-in
     * can be read here by tests.
     */
    val tokenRefresher = TokenRefresher()
    private val serviceGenerator = ServiceGenerator()

    /**
     * Each get() on the provider calls DaggerAuthPickerComponent.factory() again, so the factory
     * is built only when it is asked for.
     */
    override fun componentFactories(): Map<Class<*>, Provider<*>> =
        mapOf(AuthPickerComponentFactory::class.java to Provider { DaggerAuthPickerComponent.factory() })

    /**
     * One object serves both dependency interfaces, so login and registration screens share the
     * context, ServiceGenerator and TokenRefresher; only authScreenFacade() builds a new instance
     * on each call.
     */
    override fun dependencies(): Any = object : RegistrationDependencies, LoginDependencies {
        override fun context(): Context = this@AuthTestApp
        override fun serviceGenerator(): ServiceGenerator = serviceGenerator
        override fun tokenRefresher(): TokenRefresher = tokenRefresher
        override fun authScreenFacade(): AuthScreenFacade = AuthScreenFacadeImpl()
    }

    companion object {
        /** A started screen host whose router shows screens in it. */
        fun host(): Host {
            StandInServer.start()
            // setup() takes the activity through create, start, post-create, resume and visible
            // before the navigator is attached.
            val activity = Robolectric.buildActivity(Host::class.java).setup().get()
            // Screens go into android.R.id.content, the same id Host.screen looks up, so each
            // navigated screen is what a test sees as Host.screen.
            activity.app.cicerone.getNavigatorHolder().setNavigator(AppNavigator(activity, android.R.id.content))
            return activity
        }

        val Host.app: AuthTestApp get() = application as AuthTestApp

        /** A new account of the quick form, registered on the stand-in server. */
        fun registerAccount(phone: String, password: String): RegistrationResult = runBlocking {
            StandInServer.start()
            // The cast throws unless the first captcha result for this phone is a Success; its
            // powWrapper is passed to register below.
            val pow = (LoadCaptchaScenario().load(CaptchaMethods.CaptchaMethod(phone, "")).first() as CaptchaResult.Success).powWrapper
            RegistrationRepository(ServiceGenerator()).register(
                RegistrationType.QUICK,
                listOf(
                    FilledRegistrationFieldModel.Choice(RegistrationFieldType.COUNTRY, 1, "Avalonia"),
                    FilledRegistrationFieldModel.Choice(RegistrationFieldType.CURRENCY, 1, "EUR"),
                    FilledRegistrationFieldModel.Phone(1, "+371", phone),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.PASSWORD, password),
                    FilledRegistrationFieldModel.Flag(RegistrationFieldType.RULES_CONFIRMATION, true),
                ),
                pow,
                bonusId = 0,
            )
        }

        /**
         * For a non-negative nanoTime the result is nine digits from 200000000 to 299999997. For
         * example, nanoTime 1234567890123 leaves remainder 67902468 and gives 267902468.
         */
        fun uniquePhone() = (200_000_000 + System.nanoTime() % 99_999_999).toString()

        /** The screen on top of the host. */
        val Host.screen: Fragment? get() = supportFragmentManager.findFragmentById(android.R.id.content)

        /** Runs the main thread until [done] holds (network answers arrive on other threads). */
        fun waitUntil(done: () -> Boolean) {
            // The deadline is wall-clock time. Each step sleeps 5 ms, so at most about 2000 steps
            // run before check fails with Timed out.
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out" }
                step()
            }
        }

        /** Runs the main thread for [millis] of its time, answers included. */
        fun settle(millis: Long = 1500) = repeat((millis / STEP_MILLIS).toInt()) { step() }

        private fun step() {
            // Advances the paused main looper's clock by 50 ms, running every message due within
            // it, including answers posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS))
            // The real sleep gives background threads time to post their answers before the next
            // step.
            Thread.sleep(5)
        }

        /**
         * settle divides by this, so settle(1500) runs 30 steps, and any value under 50 runs none.
         */
        private const val STEP_MILLIS = 50L
    }
}
