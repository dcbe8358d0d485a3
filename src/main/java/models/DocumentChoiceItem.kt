package models

import org.melvorix.personal.impl.presentation.documentchoice.models.PersonalDocumentUiModel

/** A row of the document type chooser. */
data class DocumentChoiceItem(override val id: Int, override val title: String, val selected: Boolean) : PersonalDocumentUiModel
