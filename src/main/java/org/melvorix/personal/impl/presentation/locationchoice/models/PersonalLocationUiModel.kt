package org.melvorix.personal.impl.presentation.locationchoice.models

/** The kinds of rows the region or city chooser lays out. */
interface PersonalLocationUiModel {
    interface Header : PersonalLocationUiModel
    interface Item : PersonalLocationUiModel
}
