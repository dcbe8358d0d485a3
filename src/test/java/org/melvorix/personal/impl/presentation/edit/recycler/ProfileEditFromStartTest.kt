/*
 * Reaches the profile editor the way a signed-in user does. The menu toolbar opens the personal
 * data, and its Profile row opens the recycler-based editor. The test picks a country from the
 * country sheet and checks that a first name with a digit is refused. It then saves a letters-only
 * name and expects the personal data to show it. Rows are found by their title text and climbed up
 * to the RecyclerView item, so clicks and edits land on the whole row.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.personal.impl.presentation.countries.CountryChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.personal.PersonalDataFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile edited from the personal data's profile row: a refused name, a country picked, the saved name shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ProfileEditFromStartTest {

    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    /**
     * Climbs from the first view showing title up to the ancestor whose parent is the
     * RecyclerView. For example, a label inside a layout inside the item returns that item.
     */
    private fun row(root: View, title: String): ViewGroup {
        var row: View = findText(root, title).first()
        while (row.parent !is RecyclerView) row = row.parent as View
        return row as ViewGroup
    }

    private fun type(edit: Fragment, title: String, text: String) =
        row(edit.requireView(), title).findViewById<EditText>(R.id.etValue).setText(text)

    @Test
    fun profileRowOpensTheEditorWhoseSavedNameThePersonalDataShows() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        app.tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
        app.navBarRouter().select(NavBarScreenTypes.Menu())
        val menu = shown<MainMenuContainerFragment>()
        // Account selection becoming visible marks the menu as loaded before its toolbar is
        // clicked.
        AppDriver.waitFor { menu.requireView().findViewById<View>(R.id.accountSelection).visibility == View.VISIBLE }
        // Resets the click debounce right before the toolbar click.
        resetDebounce()
        menu.requireView().findViewById<View>(R.id.toolbar).performClick()
        val personal = shown<PersonalDataFragment>()
        AppDriver.waitFor { personal.hasText("Fill in your profile") }
        row(personal.requireView(), "Profile").performClick()

        val edit = shown<RecyclerProfileEditFragment>()
        AppDriver.waitFor { edit.hasText("Avalonia") }
        row(edit.requireView(), "Country").performClick()
        val sheet = shown<CountryChoiceBottomSheetDialog>()
        AppDriver.waitFor { sheet.hasText("Borealis") }
        findText(sheet.requireView(), "Borealis").first().performClick()
        AppDriver.waitFor { edit.hasText("Borealis") && !sheet.isAdded }

        type(edit, "First name", "Anna1")
        type(edit, "Last name", "Berg")
        edit.requireView().findViewById<View>(R.id.saveButton).performClick()
        AppDriver.waitFor { edit.hasText("Use letters only") }
        // dismissNow removes any dialog fragments the editor added straight away, before the retry
        // types into the row.
        edit.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        // Only the first name is retyped. The last name Berg, typed before the refusal, is still
        // in its row.
        type(edit, "First name", "Anna")
        edit.requireView().findViewById<View>(R.id.saveButton).performClick()

        // Saving returns to the same personal data fragment, which must be resumed again and show
        // Anna Berg.
        AppDriver.waitFor { personal.isResumed && personal.hasText("Anna Berg") }
    }
}
