package models

import org.melvorix.personal.impl.presentation.locationchoice.models.PersonalLocationUiModel

/** A row of the region or city chooser. */
sealed interface LocationUiModel {
    data class Location(val id: Int, val title: String, val selected: Boolean) : LocationUiModel, PersonalLocationUiModel.Item
}
