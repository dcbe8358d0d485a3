package org.melvorix.personal.impl.domain.model

/** The fields of the user's profile, each under the [key] the server keeps it by. */
enum class ProfileItemEnum(val key: String) {
    LAST_NAME("LAST_NAME"),
    FIRST_NAME("FIRST_NAME"),
    MIDDLE_NAME("MIDDLE_NAME"),
    BIRTHDATE("BIRTH_DATE"),
    COUNTRY("COUNTRY"),
    REGION("REGION"),
    CITY("CITY"),
    ADDRESS("ADDRESS"),
    DOCUMENT("DOCUMENT_TYPE"),
    PASSPORT_NUMBER("PASSPORT_NUMBER"),
    PASSPORT_DATE("PASSPORT_DATE"),
}
