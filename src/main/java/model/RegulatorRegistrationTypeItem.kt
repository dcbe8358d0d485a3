package model

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A way to register as a row of the choice list: its title and its tinted icon. */
data class RegulatorRegistrationTypeItem(
    val title: String,
    @DrawableRes val iconRes: Int,
    @AttrRes val tintAttr: Int?,
    @AttrRes val backgroundTintAttr: Int,
    val registrationType: RegistrationType,
) : AdapterItem
