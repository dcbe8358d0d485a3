/*
 * Carries a games server error message with an error code that defaults to Error, plus checks that
 * classify that code.
 */
package com.melvorix.onexuser.domain.entity.onexgame.exception

import com.melvorix.onexuser.domain.entity.onexgame.errors.GamesErrorsCode

import errors.GamesError

class GamesServerException(
    message: String,
    val errorCode: GamesErrorsCode = GamesErrorsCode.Error
) : RuntimeException(), GamesError {

    override val message: String = message

    /**
     * Four codes count as not found, including the default Error, so an exception built with only
     * a message returns true.
     */
    fun gameNotFound(): Boolean = errorCode in listOf(
        GamesErrorsCode.GameNotAvailable,
        GamesErrorsCode.Error,
        GamesErrorsCode.TwentyOneGameNotFound,
        GamesErrorsCode.SeaBattleGameNotFound,
    )

    fun isErrorControlTry(): Boolean = errorCode == GamesErrorsCode.GameNotAvailable

    fun isNoMoreThrowableCards(): Boolean = errorCode == GamesErrorsCode.CantThrowIn
}
