package org.melvorix.casino.category.presentation.models

/** A row of the casino filters: provider [id] named [name], ticked or not. */
data class FilterItemUi(
    val id: Long,
    val name: String,
    val checked: Boolean,
)
