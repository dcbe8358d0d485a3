package org.melvorix.security.api.presentation.models

/** Why the e-mail is bound: a first one, or another in place of the bound one. */
enum class BindEmailType {
    BIND,
    REBIND,
}
