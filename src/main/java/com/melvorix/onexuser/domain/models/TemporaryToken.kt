package com.melvorix.onexuser.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A short-lived token the server gives for a step that is not finished yet (a sign-in waiting for confirmation). */
@Parcelize
data class TemporaryToken(val token: String = "", val guid: String = "") : Parcelable
