/*
 * Central helper for the games router: it loads center-cropped, rounded images through GlideUtils
 * and turns a numeric game id into the AppScreen that opens that game. createScreen resolves the
 * id with OneXGamesType.fromId and then picks a screen class in a single when expression,
 * forwarding the caller's bonus. Several games share one generic screen class, which receives the
 * game type as a second argument to tell them apart. Callers must handle a null result for any
 * type with no matching branch.
 */
package app.games.router

import android.widget.ImageView
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import imaging.ImageTransformation
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen
import org.melvorix.ui_common.utils.image.GlideUtils
import testing.TestRepository

object GameScreens {
    /**
     * cornerRadius is truncated with toInt before use, so 4.7f becomes 4. The transformation array
     * lists CenterCrop before RoundedCorners, and the 0 and false arguments are passed to
     * GlideUtils unchanged.
     */
    fun loadImage(url: String, image: ImageView, placeholderRes: Int, cornerRadius: Float = 4f) {
        GlideUtils.loadImage(
            image,
            url,
            placeholderRes,
            0,
            false,
            arrayOf(ImageTransformation.CenterCrop, ImageTransformation.RoundedCorners(cornerRadius.toInt())),
        )
    }

    // Returns null for game types that have no screen of their own.
    fun createScreen(
        gameId: Long,
        gameName: String,
        bonus: GameBonus = GameBonus.empty(),
        testRepository: TestRepository,
    ): AppScreen? {
        // The type returned by fromId alone picks the branch. For example, an id that resolves to
        // GUESS_CARD yields CardOddsScreen(bonus), while a resolved type missing from this list
        // falls through to else.
        return when (OneXGamesType.fromId(gameId)) {
            OneXGamesType.MAZZETTI -> MazzettiBonusScreen(bonus)
            OneXGamesType.HEAD_AND_TAIL -> HeadsOrTailsScreen(bonus)
            OneXGamesType.GUESS_CARD -> CardOddsScreen(bonus)
            OneXGamesType.UNDER_AND_OVER_7 -> UnderAndOverScreen(bonus)
            OneXGamesType.ROCK_PAPER_SCISSORS -> RockPaperScissorsScreen(bonus)

            OneXGamesType.GOLD_OF_WEST -> WestGoldScreen(bonus)
            OneXGamesType.APPLE_FORTUNE -> AppleFortuneBonusScreen(bonus)
            OneXGamesType.LUCKY_CARD -> LuckyCardBonusScreen(bonus)
            OneXGamesType.BURA -> BuraScreen(bonus)
            OneXGamesType.PARTY -> PartyScreen(bonus)
            // OneRowSlotsScreen serves DIAMOND_SLOTS, REELS_OF_GODS, BATTLE_ROYAL and
            // GRAND_THEFT_AUTO, and only the type argument separates them.
            OneXGamesType.DIAMOND_SLOTS -> OneRowSlotsScreen(bonus, OneXGamesType.DIAMOND_SLOTS)
            OneXGamesType.BACCARAT -> BaccaratBonusScreen(bonus)
            // ChestsScreen is shared by PIRATE_CHEST, POSEIDON, SECRET_CASE and SHERLOCK_SECRET,
            // each passing its own type.
            OneXGamesType.PIRATE_CHEST -> ChestsScreen(bonus, OneXGamesType.PIRATE_CHEST)
            OneXGamesType.REELS_OF_GODS -> OneRowSlotsScreen(bonus, OneXGamesType.REELS_OF_GODS)
            // ThreeRowSlotsScreen covers six types: MERRY_CHRISTMAS, GAME_OF_THRONES,
            // WALKING_DEAD, STAR_WARS, WORLD_CUP and FORMULA_ONE.
            OneXGamesType.MERRY_CHRISTMAS -> ThreeRowSlotsScreen(bonus, OneXGamesType.MERRY_CHRISTMAS)
            OneXGamesType.GAME_OF_THRONES -> ThreeRowSlotsScreen(bonus, OneXGamesType.GAME_OF_THRONES)
            OneXGamesType.WALKING_DEAD -> ThreeRowSlotsScreen(bonus, OneXGamesType.WALKING_DEAD)
            OneXGamesType.POSEIDON -> ChestsScreen(bonus, OneXGamesType.POSEIDON)
            OneXGamesType.SCRATCH_LOTTERY -> ScratchLotteryBonusScreen(bonus)
            OneXGamesType.MORE_LESS -> MoreLessBonusScreen(bonus)
            OneXGamesType.FRUIT_COCKTAIL -> FruitCocktailScreen(bonus)
            OneXGamesType.LUCKY_WHEEL -> LuckyWheelBonusScreen(bonus)
            OneXGamesType.RESIDENT -> ResidentScreen(bonus)
            OneXGamesType.DOMINO -> DominoScreen(bonus)
            OneXGamesType.RUSSIAN_ROULETTE -> RussianRouletteScreen(bonus)
            OneXGamesType.LEFT_RIGHT_HAND -> GuessWhichHandScreen(bonus)
            OneXGamesType.DRAGON_GOLD -> DragonsGoldScreen(bonus)
            // This is the only branch that passes gameName instead of bonus, so any bonus given
            // for this game is not forwarded.
            OneXGamesType.PROVABLY_FAIR -> ProvablyFairDiceGameScreen(gameName)
            OneXGamesType.WITCH -> WitchScreen(bonus)

            OneXGamesType.STAR_WARS -> ThreeRowSlotsScreen(bonus, OneXGamesType.STAR_WARS)
            OneXGamesType.WORLD_CUP -> ThreeRowSlotsScreen(bonus, OneXGamesType.WORLD_CUP)
            OneXGamesType.FORMULA_ONE -> ThreeRowSlotsScreen(bonus, OneXGamesType.FORMULA_ONE)

            OneXGamesType.BATTLE_ROYAL -> OneRowSlotsScreen(bonus, OneXGamesType.BATTLE_ROYAL)
            OneXGamesType.GRAND_THEFT_AUTO -> OneRowSlotsScreen(bonus, OneXGamesType.GRAND_THEFT_AUTO)
            OneXGamesType.I_DO_NOT_BELIEVE -> IDoNotBelieveScreen(bonus)
            OneXGamesType.WAR -> CardWarScreen(bonus)
            OneXGamesType.SWAMP_LAND -> SwampLandScreen(bonus)
            OneXGamesType.KAMIKAZE -> KamikazeScreen(bonus)
            OneXGamesType.MARIO -> SuperMarioScreen(bonus)
            OneXGamesType.GET_BONUS -> GetBonusScreen(bonus)
            OneXGamesType.RED_DOG -> RedDogScreen(bonus)

            OneXGamesType.CRYSTAL -> CrystalScreen(bonus)
            OneXGamesType.NERVES_OF_STEEL -> NervesOfSteelScreen(bonus)
            OneXGamesType.SOLITAIRE -> SolitaireBonusScreen(bonus)
            OneXGamesType.SPIN_AND_WIN -> SpinAndWinScreen(bonus)

            OneXGamesType.AFRICAN_ROULETTE -> AfricanRouletteBonusScreen(bonus)
            OneXGamesType.SEA_BATTLE -> SeaBattleBonusScreen(bonus)
            OneXGamesType.PHARAOHS_KINGDOM -> PharaohsKingdomScreen(bonus)
            OneXGamesType.SECRET_CASE -> ChestsScreen(bonus, OneXGamesType.SECRET_CASE)
            OneXGamesType.INDIAN_POKER -> IndianPokerScreen(bonus)
            OneXGamesType.SCRATCH_CARD -> ScratchCardsBonusScreen(bonus)
            OneXGamesType.BATTLE_CITY -> BattleCityBonusScreen(bonus)
            OneXGamesType.CROWN_AND_ANCHOR -> CrownAndAnchorScreen(bonus)
            OneXGamesType.HI_LO_TRIPLE -> HiLoTripleScreen(bonus)
            OneXGamesType.NEW_YEAR_BONUS -> BonusChristmasBonusScreen(bonus)
            OneXGamesType.SHERLOCK_SECRET -> ChestsScreen(bonus, OneXGamesType.SHERLOCK_SECRET)

            OneXGamesType.MINESWEEPER -> MinesweeperBonusScreen(bonus)
            // TileMatchingScreen is shared by ODYSSEY and FRUIT_BLAST, distinguished by the type
            // argument.
            OneXGamesType.ODYSSEY -> TileMatchingScreen(bonus, OneXGamesType.ODYSSEY)
            OneXGamesType.FRUIT_BLAST -> TileMatchingScreen(bonus, OneXGamesType.FRUIT_BLAST)
            OneXGamesType.JUNGLE_SECRET -> JungleSecretsScreen(bonus)

            OneXGamesType.EASTEN_NIGHT -> EasternNightsScreen(bonus)

            OneXGamesType.SATTA_MATKA -> SattaMatkaBonusScreen(bonus)
            OneXGamesType.YAHTZEE -> YahtzeeScreen(bonus)
            OneXGamesType.KENO -> KenoScreen(bonus)
            OneXGamesType.HOT_DICE -> HotDiceScreen(bonus)

            OneXGamesType.GAMES_MANIA -> GamesManiaScreen(bonus)
            OneXGamesType.HI_LO_ROYAL -> RoyalHiLoScreen(bonus)
            OneXGamesType.PANDORA_SLOTS -> PandoraSlotsScreen(bonus)
            OneXGamesType.LUCKY_SLOT -> LuckySlotsBonusScreen(bonus)

            OneXGamesType.CYBER_TZSS -> CyberTzssScreen(bonus)
            OneXGamesType.BOOK_OF_RA -> BookOfRaScreen(bonus)

            OneXGamesType.FIVE_DICE_POKER -> FiveDicePokerScreen(bonus)
            OneXGamesType.KILLER_CLUBS -> KillerClubsScreen(bonus)

            else -> null
        }
    }
}
