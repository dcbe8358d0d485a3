package org.melvorix.password.impl.restore.confirm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.password.api.model.RestoreType
import org.melvorix.ui_common.router.AppScreen

/** Confirming the restore under way: the code is sent to [param] (a phone or an e-mail). */
class ConfirmRestoreScreen(
    private val param: String,
    private val requestCode: String,
    private val type: RestoreType,
    private val navigation: NavigationEnum,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        ConfirmRestoreFragment(param, requestCode, type, navigation, authAvailable = false)
}
