package com.melvorix.onexuser.domain.exceptions

/** A phone number that can't be one (too short or too long). */
class WrongPhoneNumberException : IllegalArgumentException()
