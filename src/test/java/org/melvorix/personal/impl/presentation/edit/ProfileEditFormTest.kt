/*
 * Opens the profile form on the current tab router and checks two paths. A signed-in user picks a
 * region from the location sheet and saves a name that the personal data then shows. A guest gets
 * the load error, with saving disabled and no fields shown. Each test sets main first, and shown
 * waits for a resumed fragment of the given type anywhere below it.
 */
package org.melvorix.personal.impl.presentation.edit

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.app.currentTabRouter
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.personal.impl.presentation.locationchoice.LocationChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.personal.PersonalDataFragment
import org.melvorix.personal.impl.presentation.personal.PersonalDataScreen
import org.melvorix.personal.impl.presentation.personal.ProfileEditFormScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile form opened through the router: a region picked, a name saved and shown by the personal data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ProfileEditFormTest {

    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until a fragment of type T is resumed and returns it. single throws if two fragments
     * of that type are resumed at once.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * Returns false while the view is not yet created, so waitFor can poll it without requireView
     * throwing.
     */
    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    /**
     * Takes the parent of the first view showing title as the field, so its etValue editor can be
     * reached from the label.
     */
    private fun field(form: Fragment, title: String): View = findText(form.requireView(), title).first().parent as View

    @Test
    fun formSavesTheNameAndPicksARegion() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        app.tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
        // Menu is selected first, so the current tab router is the menu's when the form is pushed.
        app.navBarRouter().select(NavBarScreenTypes.Menu())
        app.currentTabRouter().navigateTo(ProfileEditFormScreen())

        val form = shown<ProfileEditFragment>()
        // The country text appearing marks the profile as loaded before any field is touched.
        AppDriver.waitFor { form.hasText("Avalonia") }
        field(form, "Region").performClick()
        val sheet = shown<LocationChoiceBottomSheetDialog>()
        AppDriver.waitFor { sheet.hasText("Region 2") }
        findText(sheet.requireView(), "Region 2").first().performClick()
        // Waits both for the form to show the picked region and for the sheet to be removed, so
        // the sheet is closed before the names are typed.
        AppDriver.waitFor { form.hasText("Region 2") && !sheet.isAdded }

        field(form, "First name").findViewById<EditText>(R.id.etValue).setText("Olga")
        field(form, "Last name").findViewById<EditText>(R.id.etValue).setText("Lind")
        form.requireView().findViewById<View>(R.id.saveButton).performClick()
        // Saving closes the form. The personal data opened afterwards must show the first and last
        // names joined by a space.
        AppDriver.waitFor { !form.isAdded }
        app.currentTabRouter().navigateTo(PersonalDataScreen())
        val personal = shown<PersonalDataFragment>()
        AppDriver.waitFor { personal.hasText("Olga Lind") }
    }

    @Test
    fun formThatCannotLoadShowsTheLoadError() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        app.navBarRouter().select(NavBarScreenTypes.Menu())
        app.currentTabRouter().navigateTo(ProfileEditFormScreen()) // a guest's profile does not load

        val form = shown<ProfileEditFragment>()
        AppDriver.waitFor { form.hasText("Could not load your profile") }
        assertFalse(form.requireView().findViewById<View>(R.id.saveButton).isEnabled)
        assertFalse(form.hasText("First name"))
    }
}
