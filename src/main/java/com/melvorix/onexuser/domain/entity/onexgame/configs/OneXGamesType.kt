/*
 * Maps the games server's numeric ids to enum constants and back. Each constant carries its id,
 * backgroundUrl derives an image file name from that id, and the companion resolves an id by
 * scanning entries in declaration order. An id with no constant falls back to GAME_UNAVAILABLE.
 */
package com.melvorix.onexuser.domain.entity.onexgame.configs

/**
 * The native 1x games. [gameId] is the id the games server and the router use for each; ids
 * without a native game map to [GAME_UNAVAILABLE].
 */
enum class OneXGamesType(val gameId: Long) {
    /**
     * Ids run from 1 to 73 in declaration order. Each must stay unique, because fromGameId returns
     * the first constant whose id matches.
     */
    AFRICAN_ROULETTE(1L),
    APPLE_FORTUNE(2L),
    BACCARAT(3L),
    BATTLE_CITY(4L),
    BATTLE_ROYAL(5L),
    BOOK_OF_RA(6L),
    BURA(7L),
    CROWN_AND_ANCHOR(8L),
    CRYSTAL(9L),
    CYBER_TZSS(10L),
    DIAMOND_SLOTS(11L),
    DOMINO(12L),
    DRAGON_GOLD(13L),
    EASTEN_NIGHT(14L),
    FIVE_DICE_POKER(15L),
    FORMULA_ONE(16L),
    FRUIT_BLAST(17L),
    FRUIT_COCKTAIL(18L),
    GAMES_MANIA(19L),
    GAME_OF_THRONES(20L),
    GET_BONUS(21L),
    GOLD_OF_WEST(22L),
    GRAND_THEFT_AUTO(23L),
    GUESS_CARD(24L),
    HEAD_AND_TAIL(25L),
    HI_LO_ROYAL(26L),
    HI_LO_TRIPLE(27L),
    HOT_DICE(28L),
    INDIAN_POKER(29L),
    I_DO_NOT_BELIEVE(30L),
    JUNGLE_SECRET(31L),
    KAMIKAZE(32L),
    KENO(33L),
    KILLER_CLUBS(34L),
    LEFT_RIGHT_HAND(35L),
    LUCKY_CARD(36L),
    LUCKY_SLOT(37L),
    LUCKY_WHEEL(38L),
    MARIO(39L),
    MAZZETTI(40L),
    MERRY_CHRISTMAS(41L),
    MINESWEEPER(42L),
    MORE_LESS(43L),
    NERVES_OF_STEEL(44L),
    NEW_YEAR_BONUS(45L),
    ODYSSEY(46L),
    PANDORA_SLOTS(47L),
    PARTY(48L),
    PHARAOHS_KINGDOM(49L),
    PIRATE_CHEST(50L),
    POSEIDON(51L),
    PROVABLY_FAIR(52L),
    RED_DOG(53L),
    REELS_OF_GODS(54L),
    RESIDENT(55L),
    ROCK_PAPER_SCISSORS(56L),
    RUSSIAN_ROULETTE(57L),
    SATTA_MATKA(58L),
    SCRATCH_CARD(59L),
    SCRATCH_LOTTERY(60L),
    SEA_BATTLE(61L),
    SECRET_CASE(62L),
    SHERLOCK_SECRET(63L),
    SOLITAIRE(64L),
    SPIN_AND_WIN(65L),
    STAR_WARS(66L),
    SWAMP_LAND(67L),
    UNDER_AND_OVER_7(68L),
    WALKING_DEAD(69L),
    WAR(70L),
    WITCH(71L),
    WORLD_CUP(72L),
    YAHTZEE(73L),
    /**
     * The fallback constant. A lookup of -1 matches it directly, and its backgroundUrl is
     * "-1.webp".
     */
    GAME_UNAVAILABLE(-1L);

    /** The game's preview image name under the server's static game images. */
    val backgroundUrl: String
        get() = "$gameId.webp"

    companion object {
        /**
         * Scans every entry on each call. For example, 33 gives KENO, while 99 finds no match and
         * gives GAME_UNAVAILABLE.
         */
        fun fromGameId(gameId: Long): OneXGamesType =
            entries.firstOrNull { it.gameId == gameId } ?: GAME_UNAVAILABLE

        /**
         * The same lookup under a second name, so both give the same constant for any id.
         */
        fun fromId(id: Long): OneXGamesType = fromGameId(id)
    }
}
