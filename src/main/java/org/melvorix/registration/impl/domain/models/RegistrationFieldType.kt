package org.melvorix.registration.impl.domain.models

/**
 * A field of the registration form, by the server's name for it.
 */
enum class RegistrationFieldType {
    COUNTRY,
    REGION,
    CITY,
    CURRENCY,
    BONUS,
    PHONE,
    EMAIL,
    PASSWORD,
    REPEAT_PASSWORD,
    FIRST_NAME,
    LAST_NAME,
    GENDER,
    PROMOCODE,
    DOCUMENT_TYPE,
    PASSPORT_NUMBER,
    CITIZENSHIP,
    ADDRESS,
    POST_CODE,
    RULES_CONFIRMATION,
    EMAIL_NEWS_CHECKBOX,
    POLITICALLY_EXPOSED_PERSON,
    SOCIAL,
}
