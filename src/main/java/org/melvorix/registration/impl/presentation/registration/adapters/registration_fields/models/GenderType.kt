package org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models

/** The gender choice, by the server's number for it. */
enum class GenderType(val id: Int) {
    MALE(1),
    FEMALE(2);

    companion object {
        fun fromId(id: Int): GenderType? = entries.firstOrNull { it.id == id }
    }
}
