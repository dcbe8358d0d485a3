/*
 * Drives the registration form through AuthTestApp hosts. The cases are quick registration ending
 * on the success screen, server errors shown on fields and then cleared, and names filled in from
 * the social sign-in dialog, including a retry with another network after an empty sign-in. Form
 * rows are children of the rvContent RecyclerView, so the helpers at the bottom find fields among
 * its attached children by hint or id. Pickers are driven either as a bottom sheet (pickInSheet)
 * or as an AlertDialog list (pick). Each step waits with waitUntil or settle before the next view
 * is read.
 */
package org.melvorix.registration.impl.presentation.registration

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.melvorix.social.socials.StandInSocialDialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import databinding.FragmentImportPersonalDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp
import org.melvorix.authorization.AuthTestApp.Companion.app
import org.melvorix.authorization.AuthTestApp.Companion.screen
import org.melvorix.authorization.AuthTestApp.Companion.settle
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.AuthTestApp.Companion.waitUntil
import org.melvorix.client1.R
import org.melvorix.picker.impl.presentation.PickerDialog
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.registration.impl.presentation.registration_success.RegistrationSuccessFragment
import org.melvorix.authorization.AuthTestApp.Host
import org.melvorix.authorization.impl.registration.ui.registration.main.ImportPersonalDataFragment
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The tall screen qualifier gives room for more form rows to be laid out as children of rvContent,
 * and those attached children are all that rows() can see.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class, qualifiers = "w400dp-h2000dp")
class RegistrationFragmentTest {

    @Test
    fun newUserRegistersWithPickedCountryCurrencyAndBonus() {
        val host = openQuickForm()
        val phone = uniquePhone()
        fillQuickForm(host, phone, "Secret123")
        register(host)
        waitUntil { host.screen is RegistrationSuccessFragment }
        val text = host.screen!!.requireView().findViewById<TextView>(R.id.tvLoginPassword).text.toString()
        // The success text puts the numeric login and the password on two lines. The text itself
        // is the assertion message, so a failure shows what was displayed.
        assertTrue(text, Regex("Login: \\d+\nPassword: Secret123").matches(text))
    }

    @Test
    fun refusedFieldsShowTheServersErrors() {
        val host = openQuickForm()
        val phone = uniquePhone()
        // The password is left empty, so the server refuses that field and the form shows its
        // error.
        fillQuickForm(host, phone, password = "")
        register(host)
        waitUntil { field(host, "Password").textInputLayout.error == "Fill in this field" }

        // Typing "secret" is expected to clear the old error and show the requirements row
        // instead.
        typeInto(field(host, "Password"), "secret")
        val requirements = { rows(host).firstNotNullOf { it.findViewById<TextView?>(R.id.requirements) } }
        waitUntil { requirements().isVisible && field(host, "Password").textInputLayout.error == null }

        // A password that meets the requirements hides the row, after which registering succeeds.
        typeInto(field(host, "Password"), "Secret123")
        waitUntil { !requirements().isVisible }
        register(host)
        waitUntil { host.screen is RegistrationSuccessFragment }

        // A fresh form with the same phone number is rejected, and the error appears on the phone
        // number field.
        val again = openQuickForm()
        fillQuickForm(again, phone, "Secret123")
        register(again)
        waitUntil { phoneNumber(again).textInputLayout.error == "This phone number is already registered" }
    }

    @Test
    fun socialNetworkFillsInTheNames() {
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(RegistrationScreen())
        // The social row appears once the form rows are built; its second child opens the network
        // used in this test.
        waitUntil { rows(host).any { it.findViewById<LinearLayout?>(R.id.socialContainer) != null } }
        rows(host).firstNotNullOf { it.findViewById<LinearLayout?>(R.id.socialContainer) }.getChildAt(1).performClick()
        waitUntil { host.screen is ImportPersonalDataFragment }
        val importScreen = host.screen as ImportPersonalDataFragment
        signIn(importScreen, "Ann", "Lee")
        val binding = FragmentImportPersonalDataBinding.bind(importScreen.requireView())
        // The E-mail row is expected to stay empty, as only names are entered in the dialog.
        waitUntil { binding.firstName.editText!!.text.toString() == "Ann" && importRow(binding, "Last name") == "Lee" && importRow(binding, "E-mail") == "" }
        binding.finishButton.performClick()
        // True when any form field with that hint holds that text.
        val shows = { hint: String, text: String -> fields(host).any { it.textInputLayout.hint == hint && it.editText.text.toString() == text } }
        // Finishing returns to the registration form, which must then show the imported names.
        waitUntil { host.screen is RegistrationFragment && shows("First name", "Ann") && shows("Last name", "Lee") }
    }

    @Test
    fun afterAFailedSignInAnotherNetworkFillsTheRows() {
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(RegistrationScreen())
        waitUntil { rows(host).any { it.findViewById<LinearLayout?>(R.id.socialContainer) != null } }
        rows(host).firstNotNullOf { it.findViewById<LinearLayout?>(R.id.socialContainer) }.getChildAt(0).performClick()
        waitUntil { host.screen is ImportPersonalDataFragment }
        val importScreen = host.screen as ImportPersonalDataFragment
        // Empty names are expected to leave Finish disabled and the first name empty.
        signIn(importScreen, "", "")
        val binding = FragmentImportPersonalDataBinding.bind(importScreen.requireView())
        // settle is used instead of a wait, because the check is that nothing has changed.
        settle()
        assertTrue(!binding.finishButton.isEnabled && binding.firstName.editText!!.text.isEmpty())
        // The second network is picked from the import screen's own social row, then signed in
        // with a first name only.
        binding.rows.getChildAt(0).findViewById<LinearLayout>(R.id.socialContainer).getChildAt(1).performClick()
        signIn(importScreen, "Ann", "")
        waitUntil { binding.finishButton.isEnabled && binding.firstName.editText!!.text.toString() == "Ann" }
    }

    private fun signIn(importScreen: ImportPersonalDataFragment, name: String, surname: String) {
        // The dialog is a child of the import screen and may not be there yet, hence the wait.
        waitUntil { importScreen.childFragmentManager.fragments.any { it is StandInSocialDialog } }
        val dialog = importScreen.childFragmentManager.fragments.filterIsInstance<StandInSocialDialog>().single()
        dialog.nameField.setText(name)
        dialog.surnameField.setText(surname)
        dialog.signInButton.performClick()
    }

    /**
     * single() throws unless exactly one TextInputLayout child of rows has that hint.
     */
    private fun importRow(binding: FragmentImportPersonalDataBinding, hint: String) =
        binding.rows.children.filterIsInstance<TextInputLayout>().single { it.hint == hint }.editText!!.text.toString()

    private fun openQuickForm(): Host {
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(RegistrationScreen(listOf(RegistrationType.QUICK.id)))
        // A row holding the requirements view marks the form as loaded.
        waitUntil { rows(host).any { it.findViewById<TextView?>(R.id.requirements) != null } }
        return host
    }

    private fun fillQuickForm(host: Host, phone: String, password: String) {
        // Country entry 1 sets the phone code to +372 and fills the bonus. Phone code entry 0 then
        // changes it to +371, so the phone code can be picked separately from the country.
        pickInSheet(host, field(host, "Country").editText, 1)
        waitUntil { phoneCode(host).editText.text.toString() == "+372" && field(host, "Bonus").editText.text.toString().isNotEmpty() }
        pickInSheet(host, phoneCode(host).editText, 0)
        waitUntil { phoneCode(host).editText.text.toString() == "+371" }
        pickInSheet(host, field(host, "Currency").editText, 0)
        // Bonus opens an AlertDialog list rather than a sheet, hence pick.
        pick(host, "Bonus", 1)
        typeInto(phoneNumber(host), phone)
        if (password.isNotEmpty()) typeInto(field(host, "Password"), password)
        rows(host).firstNotNullOf { it.findViewById<CheckBox?>(R.id.checkBox) }.performClick()
    }

    private fun register(host: Host) {
        val bottomBar = host.findViewById<BottomBar>(R.id.registrationButton)
        // settle lets pending work from the last edit run before the button is clicked.
        settle()
        bottomBar.first.getButton().performClick()
    }

    private fun pick(host: Host, hint: String, position: Int) {
        field(host, hint).editText.performClick()
        // The picker opens as an AlertDialog, taken as the latest dialog from ShadowDialog.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // performItemClick with a null view and id 0 still fires the list's item click for that
        // position.
        dialog.listView.performItemClick(null, position, 0)
        // The pick is done once the dialog closes and the field shows a value.
        waitUntil { !dialog.isShowing && field(host, hint).editText.text.toString().isNotEmpty() }
    }

    /** Opens the picker sheet with [opener] and picks its entry at [position]. */
    private fun pickInSheet(host: Host, opener: View, position: Int) {
        opener.performClick()
        val sheet = { host.screen!!.childFragmentManager.findFragmentByTag(PickerDialog.PICKER_DIALOG_TAG) as? PickerDialog }
        // Waits until the sheet exists and has more laid-out children than position, so getChildAt
        // below finds the entry.
        waitUntil { (sheet()?.binding?.rvPicker?.childCount ?: 0) > position }
        sheet()!!.binding.rvPicker.getChildAt(position).findViewById<View>(R.id.scEntryPoint).performClick()
        // The pick is done once the sheet is gone from the fragment manager.
        waitUntil { sheet() == null }
        settle()
    }

    private fun typeInto(field: TextField, text: String) {
        // The field gets focus before the text is set, as it would when a user types.
        field.editText.requestFocus()
        field.editText.setText(text)
        settle()
    }

    /**
     * Only attached row views are returned; a missing RecyclerView gives an empty list.
     */
    private fun rows(host: Host) = host.findViewById<RecyclerView?>(R.id.rvContent)?.children?.toList().orEmpty()

    /**
     * A row that is a TextField counts as itself. Other rows may hold the phone code and phone
     * number fields, and any that are absent are dropped.
     */
    private fun fields(host: Host) = rows(host).flatMap { row ->
        if (row is TextField) listOf(row) else listOfNotNull(row.findViewById(R.id.phoneCode), row.findViewById<TextField?>(R.id.phoneNumber))
    }

    /**
     * The first visible field with that hint; first() throws if there is none.
     */
    private fun field(host: Host, hint: String) = fields(host).first { it.textInputLayout.hint == hint && it.isVisible }

    private fun phoneCode(host: Host) = host.findViewById<TextField>(R.id.phoneCode)

    private fun phoneNumber(host: Host) = host.findViewById<TextField>(R.id.phoneNumber)


}
