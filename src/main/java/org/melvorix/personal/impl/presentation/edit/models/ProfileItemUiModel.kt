package org.melvorix.personal.impl.presentation.edit.models

/** A field of the profile form: the text shown, the error under it ("" = none), whether it takes a tap. */
data class ProfileItemUiModel(val value: String, val error: String, val enabled: Boolean)
