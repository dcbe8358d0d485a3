package mappers

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import models.LocationUiModel

/** A region or city as a chooser row; while searching nothing is marked as chosen. */
fun createLocationUiModel(choice: RegistrationChoice, isFiltered: Boolean): LocationUiModel =
    LocationUiModel.Location(choice.id, choice.text, choice.selected && !isFiltered)
