package com.melvorix.onexuser.domain.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One entry of a choice list: its [id], [text] shown, an extra [code] (a phone code), whether [selected]. */
@Parcelize
data class RegistrationChoice(
    val id: Int,
    val text: String,
    val code: String = "",
    val selected: Boolean = false,
) : Parcelable
