package partydi

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject

/** Which game the party holder shows. */
class PartyParams @Inject constructor() {
    val instanceId = OneXGamesType.PARTY
}
