/*
 * Builds a one-button dialog from three string resources, read through the injected context at
 * each call, and hands it to the shared dialog launcher along with the caller's fragment manager.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu

import android.content.Context
import androidx.fragment.app.FragmentManager
import commonresources.StringResources
import javax.inject.Inject
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher

/** Tells that the entry tapped has no screen in this app yet. */
class MenuDialogLauncher @Inject constructor(private val context: Context, private val dialogLauncher: DialogLauncher) {
    /**
     * The dialog is added to whichever fragment manager the caller passes, so the same launcher
     * works from any screen.
     */
    fun show(fragmentManager: FragmentManager) = dialogLauncher.show(
        DialogFields(
            title = context.getString(StringResources.menu_not_available_title),
            message = context.getString(StringResources.menu_not_available_message),
            positiveButtonText = context.getString(StringResources.ok_new),
        ),
        fragmentManager,
    )
}
