/*
 * Test helpers that drive the running app to the callback feature and through its order form.
 * openCallbackFromMenu starts the app with AppDriver.launchWithServer and signs in a newly
 * registered account by handing its token to the token refresher. It then uses tapOtherMenuEntry
 * to reach Support, and the history and order helpers act on the container it returns. Every step
 * waits with AppDriver.waitFor for the views it needs before touching them.
 */
package org.melvorix.callback

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.callback.impl.presentation.call.OrderCallFragment
import org.melvorix.callback.impl.presentation.main.MainCallbackFragment
import org.melvorix.callback.impl.presentation.theme_selector.ThemeSelectorDialog
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.textfield.PhoneTextField
import org.melvorix.uikit.components.textfield.TextField

/** From the start, signed in: the menu's Other tab, its Support entry; gives the callback container. */
fun openCallbackFromMenu(): MainCallbackFragment {
    val activity = AppDriver.launchWithServer().get()
    AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    // The token is set after the main screen is shown and before any feature opens, so Support is
    // reached as the new account.
    activity.appComponent().tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
    tapOtherMenuEntry(activity, "Support")
    AppDriver.waitFor { shownFragment<MainCallbackFragment>(activity) != null }
    // The wait above has already seen this fragment resumed, so the lookup is repeated only to
    // return it.
    return shownFragment<MainCallbackFragment>(activity)!!
}

/** The Menu tab, its Other page (once the menu has its six pages), the row titled [entry] tapped. */
fun tapOtherMenuEntry(activity: FragmentActivity, entry: String) {
    activity.appComponent().navBarRouter().select(NavBarScreenTypes.Menu())
    AppDriver.waitFor { shownFragment<TabbedLineItemsFragment>(activity) != null }
    val menu = shownFragment<TabbedLineItemsFragment>(activity)!!
    val pager = menu.requireView().findViewById<ViewPager2>(R.id.viewPager)
    // Index 5 is the sixth page. Waiting for more than five items keeps setCurrentItem from being
    // clamped to the last page of a shorter adapter.
    AppDriver.waitFor { (pager.adapter?.itemCount ?: 0) > 5 }
    // Passing false skips the smooth scroll, so the page is shown at once.
    pager.setCurrentItem(5, false)
    AppDriver.waitFor { findText(menu.requireView(), entry).isNotEmpty() }
    var row: View = findText(menu.requireView(), entry).first()
    // Climbs from the matched text to the item view, the direct child of the RecyclerView, so the
    // tap lands on the whole row. The cast throws if no RecyclerView lies above the text.
    while (row.parent !is RecyclerView) row = row.parent as View
    row.tap()
}

/** Lands the container's pager on its history page ("My requests"): Robolectric does not animate a segment tap's scroll. */
fun MainCallbackFragment.openHistory() {
    requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
}

/** Orders a call to [phone] on the order page, about [theme]. */
fun MainCallbackFragment.orderCall(phone: String, theme: String) {
    val activity: FragmentActivity = requireActivity()
    AppDriver.waitFor { shownFragment<OrderCallFragment>(activity) != null }
    val order = shownFragment<OrderCallFragment>(activity)!!
    val field = order.requireView().findViewById<PhoneTextField>(R.id.phoneTextField)
    // Typing starts only once the code field holds +371, so the number is entered after the form
    // has filled in its code.
    AppDriver.waitFor { field.codeEditText.text.toString() == "+371" }
    field.phoneEditText.setText(phone)
    order.requireView().findViewById<TextField>(R.id.tvNameInput).editText.setText("Anna")
    // single() fails the test if the label appears zero times, or more than once, on the order
    // page.
    val button = findText(order.requireView(), "Call me back").single()
    // The button is tapped only after it becomes enabled, which happens after the fields above are
    // filled.
    AppDriver.waitFor { button.isEnabled }
    button.tap()
    // The theme picker is a child fragment of the order page. It counts as open only once its view
    // exists, because findText needs a view to search.
    AppDriver.waitFor { order.childFragmentManager.fragments.any { it is ThemeSelectorDialog && it.view != null } }
    val sheet = order.childFragmentManager.fragments.filterIsInstance<ThemeSelectorDialog>().single()
    AppDriver.waitFor { findText(sheet.requireView(), theme).isNotEmpty() }
    // Choosing the theme is the last step here; callers then wait for the confirmation text
    // themselves.
    findText(sheet.requireView(), theme).single().performClick()
}
