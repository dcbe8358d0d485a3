package mappers

import com.melvorix.onexuser.data.models.profile.document.DocumentType
import models.DocumentChoiceItem

/** A document type and whether it is the one chosen, as a chooser row. */
fun Pair<DocumentType, Boolean>.toDocumentChoiceItem(): DocumentChoiceItem = DocumentChoiceItem(first.id, first.title, second)
