package com.melvorix.onexuser.data.models

/** The screen a PIN is added from. */
enum class SourceScreen { PIN_CODE_SETTINGS }
