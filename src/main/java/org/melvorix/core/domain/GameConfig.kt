package org.melvorix.core.domain

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType

/** Which game a holder shows. */
class GameConfig(val gameType: OneXGamesType)
