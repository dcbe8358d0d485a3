package org.melvorix.personal.impl.presentation.documentchoice.models

import com.google.gson.Gson
import com.melvorix.onexuser.data.models.profile.document.DocumentType

/** A document type as the chooser hands it back: its JSON is a [DocumentType]. */
interface PersonalDocumentUiModel {
    val id: Int
    val title: String

    fun toJson(): String = Gson().toJson(DocumentType(id, title))
}
