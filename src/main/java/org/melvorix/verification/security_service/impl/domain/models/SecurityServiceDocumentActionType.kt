package org.melvorix.verification.security_service.impl.domain.models

/** What a tap on a document asks for: a first photo, a new one in its place, or its removal. */
enum class SecurityServiceDocumentActionType {
    MAKE,
    CHANGE,
    DELETE,
}
