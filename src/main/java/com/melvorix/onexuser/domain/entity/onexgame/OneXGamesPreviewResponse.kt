package com.melvorix.onexuser.domain.entity.onexgame

/** The games server's preview of the games list. */
class OneXGamesPreviewResponse {

    /** The chip a game carries in the list. */
    enum class GameFlag {
        NONE,
        NEW,
        BEST,
        FREE,
        LIVE
    }
}
