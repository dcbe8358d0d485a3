package com.melvorix.onexuser.domain.exceptions

/** What only a signed-in user may have was asked for without one. */
class UnauthorizedException : RuntimeException("The user is not signed in")
