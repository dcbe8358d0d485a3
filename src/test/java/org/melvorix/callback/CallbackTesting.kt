package org.melvorix.callback

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.callback.impl.presentation.call.OrderCallFragment
import org.melvorix.callback.impl.presentation.main.CallbackScreen
import org.melvorix.callback.impl.presentation.main.MainCallbackFragment
import org.melvorix.callback.impl.presentation.theme_selector.ThemeSelectorDialog
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.textfield.PhoneTextField
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** From the start, signed in: the menu tab opens the callback container (the menu's Support entry names it). */
fun openCallbackFromMenu(): MainCallbackFragment {
    val activity = AppDriver.launchWithServer().get()
    AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    activity.appComponent().tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
    // Robolectric's network has no internet capability: the device is online here.
    val connectivity = activity.getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(CallbackScreen()) }
    AppDriver.waitFor { shownFragment<MainCallbackFragment>(activity) != null }
    return shownFragment<MainCallbackFragment>(activity)!!
}

/** Orders a call to [phone] on the order page, about [theme]. */
fun MainCallbackFragment.orderCall(phone: String, theme: String) {
    val activity: FragmentActivity = requireActivity()
    AppDriver.waitFor { shownFragment<OrderCallFragment>(activity) != null }
    val order = shownFragment<OrderCallFragment>(activity)!!
    val field = order.requireView().findViewById<PhoneTextField>(R.id.phoneTextField)
    AppDriver.waitFor { field.codeEditText.text.toString() == "+371" }
    field.phoneEditText.setText(phone)
    order.requireView().findViewById<TextField>(R.id.tvNameInput).editText.setText("Anna")
    val button = findText(order.requireView(), "Call me back").single()
    AppDriver.waitFor { button.isEnabled }
    button.tap()
    AppDriver.waitFor { order.childFragmentManager.fragments.any { it is ThemeSelectorDialog && it.view != null } }
    val sheet = order.childFragmentManager.fragments.filterIsInstance<ThemeSelectorDialog>().single()
    AppDriver.waitFor { findText(sheet.requireView(), theme).isNotEmpty() }
    findText(sheet.requireView(), theme).single().performClick()
}
