package relatedgames

import javax.inject.Inject

/** The related games' list: the key its results come under. */
class RelatedGameListFragmentFactory @Inject constructor() {
    val key: String = "RELATED_GAME_LIST_RESULT"
}
