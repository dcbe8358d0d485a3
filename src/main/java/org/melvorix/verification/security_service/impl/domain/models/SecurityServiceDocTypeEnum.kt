package org.melvorix.verification.security_service.impl.domain.models

/** The identity documents the security service asks a photo of; the server names them the same. */
enum class SecurityServiceDocTypeEnum {
    PASSPORT,
    PASSPORT_REGISTRATION,
    SELFIE,
}
