/*
 * Builds the registration toolbar's subtitle: the current registration type, its title string, and
 * whether tapping it can offer another type.
 */
package pv2

import org.melvorix.client1.R
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.domain.models.RegistrationFieldsConfig
import registrationstate.RegistrationState
import rv2.ToolbarSubTitle

object ToolbarSubTitleMapper {
    /**
     * The subtitle is clickable only when the config has more than one type, because with one type
     * there is nothing to switch to.
     */
    fun map(stateModel: RegistrationState, fieldsConfig: RegistrationFieldsConfig): ToolbarSubTitle = ToolbarSubTitle(
        registrationType = stateModel.registrationType,
        titleRes = stateModel.registrationType.titleRes(),
        isClickable = fieldsConfig.types().size > 1,
    )
}

fun RegistrationType.titleRes(): Int = when (this) {
    RegistrationType.FULL -> R.string.reg_full
    RegistrationType.QUICK -> R.string.reg_quick
}
