package com.melvorix.security.impl.presentation.secret_question.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A secret question to choose; [id] 0 is the user's own question. */
@Parcelize
data class SecretQuestionUiModel(val id: Int, val text: String, val selected: Boolean = false) : Parcelable, AdapterItem {
    val isOwn: Boolean get() = id == OWN_QUESTION_ID

    companion object {
        const val OWN_QUESTION_ID = 0
    }
}
