package org.melvorix.registration.api.domain.models

/**
 * A way to register; each has its own set of form fields on the server.
 */
enum class RegistrationType(val id: Int) {
    FULL(1),
    QUICK(2);

    companion object {
        fun fromId(id: Int): RegistrationType = entries.firstOrNull { it.id == id } ?: FULL
    }
}
