package com.melvorix.onexcore.data.model

import com.melvorix.onexcore.data.errors.ErrorsCode

/** The server refused a request: its message, its code, and whether the request was at fault. */
class ServerException(
    override val message: String,
    val errorCode: ErrorsCode = ErrorsCode.Error,
    val clientError: Boolean = true
) : RuntimeException(message)
