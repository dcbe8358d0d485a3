/*
 * Builds the design-system snackbar for a fragment or for any anchor view, choosing its style from
 * the model's type, and shows it. Fragments are kept in a weak map with a flag saying whether they
 * sit over a bottom navigation menu. The fragment form of show takes that flag as its default, so
 * attach has to come before show for it to count, and detach forgets it. With the flag set, the
 * bar is anchored to the first visible navigation bar in the window's view tree. Several
 * same-shaped methods only forward to attach or to show.
 */
package org.melvorix.ui_common.snackbar

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationBarView
import java.util.WeakHashMap
import javax.inject.Inject
import org.melvorix.ui_common.utils.VibrateUtil
import org.melvorix.uikit.components.snackbar.SnackBarStyle
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * Shows the design-system snackbar for a screen. A screen attached with a bottom navigation menu
 * gets its bars above that menu.
 */
class SnackbarManager @Inject constructor() {

    /**
     * Weak keys let a destroyed fragment's entry be collected without a detach call; a fragment
     * with no entry counts as false.
     */
    private val withBottomNavigation = WeakHashMap<Fragment, Boolean>()

    fun attach(fragment: Fragment, withBottomNavigationMenu: Boolean) {
        // A second attach for the same fragment overwrites its flag.
        withBottomNavigation[fragment] = withBottomNavigationMenu
    }

    fun attachToFragment(fragment: Fragment, withBottomNavigationMenu: Boolean) = attach(fragment, withBottomNavigationMenu)

    fun register(fragment: Fragment, withBottomNavigationMenu: Boolean) = attach(fragment, withBottomNavigationMenu)

    fun setupForFragment(fragment: Fragment, withBottomNavigationMenu: Boolean) = attach(fragment, withBottomNavigationMenu)

    fun bindToFragment(fragment: Fragment, withBottomNavigationMenu: Boolean) = attach(fragment, withBottomNavigationMenu)

    fun detach(fragment: Fragment) {
        withBottomNavigation.remove(fragment)
    }

    fun show(
        model: SnackbarModel,
        fragment: Fragment,
        withBottomNavigationMenu: Boolean = withBottomNavigation[fragment] ?: false,
        needVibrate: Boolean = false,
    ): Snackbar {
        // requireActivity throws when the fragment is not attached, so this form works only while
        // it is.
        val activity = fragment.requireActivity()
        // A fragment with no view yet, or whose view is gone, is anchored to the activity's
        // content view instead.
        val anchor = fragment.view ?: activity.findViewById(android.R.id.content)
        // The vibration starts before the bar is built and shown.
        if (needVibrate) VibrateUtil(activity).vibrate(VIBRATION_MS)
        return show(model, activity, anchor, withBottomNavigationMenu)
    }

    fun show(
        model: SnackbarModel,
        activity: FragmentActivity,
        anchor: View,
        withBottomNavigationMenu: Boolean = false,
    ): Snackbar {
        val snackbar = Snackbar.make(
            anchor = anchor,
            title = model.title,
            subtitle = model.subtitle,
            typeAction = model.typeAction,
            typeDuration = model.typeDuration,
            icon = model.icon,
            style = styleOf(model.type),
        )
        // When no visible navigation bar is found, anchorView stays unset and the bar takes its
        // default place.
        if (withBottomNavigationMenu) {
            findNavigationBar(activity.window.decorView)?.let { snackbar.anchorView = it }
        }
        snackbar.show()
        return snackbar
    }

    fun showSnackbar(model: SnackbarModel, fragment: Fragment): Snackbar = show(model, fragment)

    /** Anchored to [view] (a sheet's own view) rather than the fragment's. */
    fun show(model: SnackbarModel, fragment: Fragment, view: View): Snackbar = show(model, fragment.requireActivity(), view)

    fun makeSnackbar(model: SnackbarModel, fragment: Fragment): Snackbar = show(model, fragment)

    fun make(model: SnackbarModel, fragment: Fragment): Snackbar = show(model, fragment)

    /**
     * An exhaustive when: the numbered types share styles with named ones, Error and Warning both
     * get the Warning style, and only Message is shown without an icon.
     */
    private fun styleOf(type: SnackBarType): SnackBarStyle = when (type) {
        SnackBarType.SnackBarTypeTwo, SnackBarType.Success -> SnackBarStyle.MonochromeColoredIconStyle.Success
        SnackBarType.SnackBarTypeThree, SnackBarType.Error, SnackBarType.Warning ->
            SnackBarStyle.MonochromeColoredIconStyle.Warning
        SnackBarType.Message -> SnackBarStyle.MonochromeNoIcon
        SnackBarType.SnackBarTypeOne, SnackBarType.Info, SnackBarType.Default ->
            SnackBarStyle.MonochromeColoredIconStyle.Info
    }

    /**
     * A depth-first search from the decor view that returns the first match in child order.
     * isVisible checks only the view's own visibility, so a bar inside a hidden parent still
     * counts.
     */
    private fun findNavigationBar(view: View): View? {
        if (view is NavigationBarView && view.isVisible) return view
        return (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::findNavigationBar)
    }

    private companion object {
        const val VIBRATION_MS = 100L
    }
}
