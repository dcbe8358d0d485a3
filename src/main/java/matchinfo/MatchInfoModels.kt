/*
 * Models the match-info card's states, one variant per card layout, under a sealed interface so
 * that a `when` over it must cover every kind. The versus cards (before the start and live) and
 * the real single cards are data classes, so they are compared and copied by value. The real
 * single cards build their title or main text only from the parts that are not empty. The two
 * synthetic single models are plain classes whose private fields are read through accessor
 * functions, so two instances holding the same values are still not equal. Each visibility flag is
 * stored beside its text rather than derived from it.
 */
package matchinfo

import imaging.ImageTransformation

/** What the cyber game's match-info cards show: one model per card. */
sealed interface MatchInfoModels {

    /** A versus game before its start (MatchInfoLineView). */
    data class MatchInfoLineModel(
        val firstTeamId: Long,
        val secondTeamId: Long,
        val sportId: Long,
        val subSportId: Long,
        val firstTeamLogo: String,
        val secondTeamLogo: String,
        val logoCropType: ImageTransformation,
        val firstTeamFavoriteSelected: Boolean,
        val secondTeamFavoriteSelected: Boolean,
        val extraInfo: String,
        /** The start, in milliseconds since the epoch. */
        val startDate: Long,
        val timeDescription: String,
        val showExtraInfo: Boolean,
        val showTimeDescription: Boolean,
        val showGameTimer: Boolean,
        val firstTeamName: String,
        val secondTeamName: String,
        val favoriteEnabled: Boolean,
        val placeholder: Int,
        val favoriteIconTint: Int,
    ) : MatchInfoModels

    /** A versus game being played (MatchInfoLiveView). */
    data class Live(
        val title: String,
        val extraInfo: String,
        val extraInfoVisible: Boolean,
        val description: String,
        val descriptionVisible: Boolean,
        val firstTeamForm: List<Boolean>,
        val secondTeamForm: List<Boolean>,
        val timeMilliseconds: Long,
        val timerBackward: Boolean,
        val fixedTime: Boolean,
        val timeMultiplier: Int,
        val timerAvailable: Boolean,
        val favoriteAvailable: Boolean,
        val firstTeamName: String,
        val secondTeamName: String,
        val firstTeamFavorite: Boolean,
        val secondTeamFavorite: Boolean,
        val favoriteTintRes: Int,
        val firstTeamLogoUrl: String,
        val firstTeamLogoSlug: String,
        val secondTeamLogoUrl: String,
        val secondTeamLogoSlug: String,
        val firstTeamPlaceholder: Int,
        val secondTeamPlaceholder: Int,
    ) : MatchInfoModels

    /** A single (not versus) real game before its start. */
    data class RealSingleLine(
        val champName: String,
        val subChampName: String,
        val gameName: String,
        val score: String,
        val cybStatus: String,
        val timeDescription: String,
        val hasTimeDescription: Boolean,
        val timeBeforeGame: String,
        val hasTimer: Boolean,
    ) : MatchInfoModels {
        /** The championship, its part and the game, as the card's title. */
        val title: String get() = listOf(champName, subChampName, gameName).filter { it.isNotEmpty() }.joinToString(". ")
    }

    /** A single (not versus) real game being played. */
    data class RealSingleLive(
        val champName: String,
        val subChampName: String,
        val gameName: String,
        val score: String,
        val cybStatus: String,
        val extraInfo: String,
        val hasExtraInfo: Boolean,
    ) : MatchInfoModels {
        /** The game with its score and status. */
        val mainText: String get() = listOf(gameName, score, cybStatus).filter { it.isNotEmpty() }.joinToString("  ")
    }

    /** A synthetic (virtual) single game before its start. */
    class SingleLineModel(
        private val id: Long,
        private val period: String,
        private val firstOpponentId: Long,
        private val secondOpponentId: Long,
        private val score: String,
        private val timeDescription: String,
        private val timeDescriptionVisible: Boolean,
        private val gameTime: Long,
        private val gameTimerVisible: Boolean,
        private val extraInfo: String,
        private val extraInfoVisible: Boolean,
    ) : MatchInfoModels {
        /**
         * Every field is private, so accessors like this one are the only way a reader of the
         * model gets at its values.
         */
        fun id() = id
        /**
         * Empty parts are dropped before the two-space join: period "Map 2" with score "1:0" gives
         * "Map 2  1:0", with score "" gives just "Map 2", and both empty give "".
         */
        fun title() = listOf(period, score).filter { it.isNotEmpty() }.joinToString("  ")
        fun timeDescription() = timeDescription
        /**
         * Stored as passed in, not derived from timeDescription, so a non-empty description may
         * still be hidden and an empty one marked visible.
         */
        fun timeDescriptionVisible() = timeDescriptionVisible
        fun gameTime() = gameTime
        /**
         * Returned as stored; nothing here checks it against gameTime, so the flag alone decides
         * whether a timer is asked for.
         */
        fun gameTimerVisible() = gameTimerVisible
        fun extraInfo() = extraInfo
        fun extraInfoVisible() = extraInfoVisible
        /**
         * The pair keeps constructor order: first is firstOpponentId, second is secondOpponentId.
         */
        fun opponents() = firstOpponentId to secondOpponentId
    }

    /** A synthetic (virtual) single game being played. */
    class SingleLiveModel(
        private val id: Long,
        private val period: String,
        private val firstOpponentId: Long,
        private val secondOpponentId: Long,
        private val score: String,
        private val extraInfo: String,
        private val extraInfoVisible: Boolean,
        private val startTime: Long,
        private val timerVisible: Boolean,
        private val timeMultiplier: Int,
        private val descending: Boolean,
    ) : MatchInfoModels {
        fun id() = id
        /**
         * Same joining as SingleLineModel.title: an empty period or score is left out, so the
         * result never has a stray double space at either end.
         */
        fun title() = listOf(period, score).filter { it.isNotEmpty() }.joinToString("  ")
        fun extraInfo() = extraInfo
        fun extraInfoVisible() = extraInfoVisible
        /**
         * Returned as stored; this class never compares startTime with the clock, so any
         * elapsed-time count is left to whoever reads the model.
         */
        fun startTime() = startTime
        fun timerVisible() = timerVisible
        /**
         * Passed through unchanged, with no check that it is positive or non-zero.
         */
        fun timeMultiplier() = timeMultiplier
        /**
         * Only a flag for the reader of the model; nothing in this class uses it to change
         * startTime or the title.
         */
        fun descending() = descending
        fun opponents() = firstOpponentId to secondOpponentId
    }
}
