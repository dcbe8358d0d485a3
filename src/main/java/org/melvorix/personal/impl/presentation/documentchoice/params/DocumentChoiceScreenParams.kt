package org.melvorix.personal.impl.presentation.documentchoice.params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The document type chooser: the user's country, the type chosen so far (-1 = none), the key its answer goes under. */
@Parcelize
data class DocumentChoiceScreenParams(val langFrom: Int, val langTo: Int, val requestKey: String) : Parcelable
