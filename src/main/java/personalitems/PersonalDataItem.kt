package personalitems

import org.melvorix.personal.impl.presentation.personal.ui_model.PersonalDataItemType

/** One row of the personal-data screen: what it is, its [value] and a [hint] under it ("" = none). */
data class PersonalDataItem(
    val type: PersonalDataItemType,
    val title: String,
    val value: String,
    val hint: String = "",
)
