package com.melvorix.onexuser.domain.entity.onexgame.errors

/** Error codes the games server answers with. */
enum class GamesErrorsCode {
    Error,
    GameNotAvailable,
    TwentyOneGameNotFound,
    SeaBattleGameNotFound,
    CantThrowIn
}
