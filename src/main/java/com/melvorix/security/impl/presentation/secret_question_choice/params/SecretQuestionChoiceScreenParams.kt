package com.melvorix.security.impl.presentation.secret_question_choice.params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The question sheet answers under [requestKey]; [selectedId] is marked. */
@Parcelize
data class SecretQuestionChoiceScreenParams(val requestKey: String, val selectedId: Int) : Parcelable
