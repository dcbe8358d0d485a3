package org.melvorix.personal.impl.presentation.personal.ui_model

/** The rows of the personal-data screen; the fragment routes a tap by the row's type. */
enum class PersonalDataItemType {
    LOGIN_ITEM,
    FULL_NAME_ITEM,
    FILL_DATA_ITEM,
    PHONE_NUMBER_ITEM,
    EMAIL_ITEM,
    PASSWORD_ITEM,
    RESPONSIBLE_GAME_ITEM,
}
