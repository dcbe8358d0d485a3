package org.melvorix.pin_code.impl.presentation.add_old

import androidx.fragment.app.FragmentManager
import org.melvorix.ui_common.router.AppScreensProvider

/**
 * The authenticator migration dialog is not in the build, and adding a local PIN never
 * asks for it (AddPinCodeOldViewModel raises no ShowAuthMigration), so nothing is shown.
 */
internal fun AppScreensProvider.showAuthMigration(fragmentManager: FragmentManager, requestKey: String, hasNewPin: Boolean) = Unit
