package models

/** The old add-PIN screen's progress. */
data class AddPinStateOldModel(val isLoading: Boolean)
