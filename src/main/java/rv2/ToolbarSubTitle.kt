package rv2

import androidx.annotation.StringRes
import org.melvorix.registration.api.domain.models.RegistrationType

/** The way to register, under the title; a tap offers the others when there are any. */
data class ToolbarSubTitle(val registrationType: RegistrationType, @StringRes val titleRes: Int, val isClickable: Boolean)
