package models

/** The e-mail to confirm and the kind of binding ([org.melvorix.security.api.presentation.models.BindEmailType] ordinal). */
data class EmailBindParams(val typeId: Int, val email: String)
