/*
 * Stand-in for the objects the dali resource processor (KSP) generates: each names the remote
 * images of one game-art class. Every image is a path on the games server's static images.
 */
package com.dali.ksp

import com.dali.android.processor.DaliResource

/**
 * Builds a path from an owner folder and an image name. In each object below, the owner is the
 * object's name without its trailing Res. For example, MoreLessDaliRes with skullWin gives
 * /static/img/android/games/dali/MoreLessDali/skullWin.png.
 */
private fun image(owner: String, name: String) = DaliResource("/static/img/android/games/dali/$owner/$name.png")

/**
 * Gives /static/img/android/games/dali/AfricanRouletteImageDali/background.png. The other
 * ImageDali objects each hold one background built the same way, created when the object is first
 * used.
 */
object AfricanRouletteImageDaliRes {
    val background = image("AfricanRouletteImageDali", "background")
}

object AppleFortuneImageDaliRes {
    val background = image("AppleFortuneImageDali", "background")
}

object BattleCityImageDaliRes {
    val background = image("BattleCityImageDali", "background")
}

/**
 * Battle Royale's art is split over two folders: BattleRoyaleBackground holds the screen
 * background, and the next object holds the machine's back.
 */
object BattleRoyaleBackgroundRes {
    val background = image("BattleRoyaleBackground", "background")
}

/**
 * Gives /static/img/android/games/dali/BattleRoyaleMachineBack/viewMachineBack.png.
 */
object BattleRoyaleMachineBackRes {
    val viewMachineBack = image("BattleRoyaleMachineBack", "viewMachineBack")
}

/**
 * This folder is separate from MerryChristmasBackground and MerryChristmasMachineBack, so their
 * images are not shared.
 */
object BonusChristmasImageDaliRes {
    val background = image("BonusChristmasImageDali", "background")
}

object BuraImageDaliRes {
    val background = image("BuraImageDali", "background")
}

object CardOddsImageDaliRes {
    val background = image("CardOddsImageDali", "background")
}

object CardWarImageDaliRes {
    val background = image("CardWarImageDali", "background")
}

object CrownAndAnchorImageDaliRes {
    val background = image("CrownAndAnchorImageDali", "background")
}

object CrystalImageDaliRes {
    val background = image("CrystalImageDali", "background")
}

object CyberTzssImageDaliRes {
    val background = image("CyberTzssImageDali", "background")
}

/**
 * Same split as Battle Royale: the background is here, and viewMachineBack is in
 * DiamondSlotsMachineBack below.
 */
object DiamondSlotsBackgroundRes {
    val background = image("DiamondSlotsBackground", "background")
}

/**
 * Gives /static/img/android/games/dali/DiamondSlotsMachineBack/viewMachineBack.png.
 */
object DiamondSlotsMachineBackRes {
    val viewMachineBack = image("DiamondSlotsMachineBack", "viewMachineBack")
}

object DominoImageDaliRes {
    val background = image("DominoImageDali", "background")
}

object DragonsGoldImageDaliRes {
    val background = image("DragonsGoldImageDali", "background")
}

object EasternNightsImageDaliRes {
    val background = image("EasternNightsImageDali", "background")
}

object FiveDicePokerImageDaliRes {
    val background = image("FiveDicePokerImageDali", "background")
}

/**
 * FootballCup pairs this background folder with the machine back folder of the next object.
 */
object FootballCupBackgroundRes {
    val background = image("FootballCupBackground", "background")
}

/**
 * Gives /static/img/android/games/dali/FootballCupMachineBack/viewMachineBack.png.
 */
object FootballCupMachineBackRes {
    val viewMachineBack = image("FootballCupMachineBack", "viewMachineBack")
}

/**
 * FormulaOne follows the same two-folder split, background here and machine back next.
 */
object FormulaOneBackgroundRes {
    val background = image("FormulaOneBackground", "background")
}

/**
 * Gives /static/img/android/games/dali/FormulaOneMachineBack/viewMachineBack.png.
 */
object FormulaOneMachineBackRes {
    val viewMachineBack = image("FormulaOneMachineBack", "viewMachineBack")
}

object FruitBlastImageDaliRes {
    val background = image("FruitBlastImageDali", "background")
}

object FruitCocktailImageDaliRes {
    val background = image("FruitCocktailImageDali", "background")
}

/**
 * GameOfThrones uses its own background and machine back folders, which are not shared with
 * WitchGameOfThronesImageDali.
 */
object GameOfThronesBackgroundRes {
    val background = image("GameOfThronesBackground", "background")
}

object GameOfThronesMachineBackRes {
    val viewMachineBack = image("GameOfThronesMachineBack", "viewMachineBack")
}

object GamesManiaImageDaliRes {
    val background = image("GamesManiaImageDali", "background")
}

object GetBonusImageDaliRes {
    val background = image("GetBonusImageDali", "background")
}

/**
 * GrandTheftAuto follows the same background and machine back split.
 */
object GrandTheftAutoBackgroundRes {
    val background = image("GrandTheftAutoBackground", "background")
}

object GrandTheftAutoMachineBackRes {
    val viewMachineBack = image("GrandTheftAutoMachineBack", "viewMachineBack")
}

object HeadsOrTailsImageDaliRes {
    val background = image("HeadsOrTailsImageDali", "background")
}

object HotDiceImageDaliRes {
    val background = image("HotDiceImageDali", "background")
}

object IDoNotBelieveImageDaliRes {
    val background = image("IDoNotBelieveImageDali", "background")
}

object IndianPokerImageDaliRes {
    val background = image("IndianPokerImageDali", "background")
}

object JungleSecretsImageDaliRes {
    val background = image("JungleSecretsImageDali", "background")
}

object KamikazeImageDaliRes {
    val background = image("KamikazeImageDali", "background")
}

object KillerClubsImageDaliRes {
    val background = image("KillerClubsImageDali", "background")
}

object LotteryImageDaliRes {
    val background = image("LotteryImageDali", "background")
}

object LuckySlotsImageDaliRes {
    val background = image("LuckySlotsImageDali", "background")
}

object LuckyWheelImageDaliRes {
    val background = image("LuckyWheelImageDali", "background")
}

/**
 * This folder is separate from LuckyWheelImageDali, so it gives
 * /static/img/android/games/dali/LuckyWheelNYImageDali/background.png.
 */
object LuckyWheelNYImageDaliRes {
    val background = image("LuckyWheelNYImageDali", "background")
}

object MemoryImageDaliRes {
    val background = image("MemoryImageDali", "background")
}

/**
 * MerryChristmas follows the background and machine back split, in folders of its own.
 */
object MerryChristmasBackgroundRes {
    val background = image("MerryChristmasBackground", "background")
}

object MerryChristmasMachineBackRes {
    val viewMachineBack = image("MerryChristmasMachineBack", "viewMachineBack")
}

object MinesweeperImageDaliRes {
    val background = image("MinesweeperImageDali", "background")
}

/**
 * Two images share one folder: /static/img/android/games/dali/MoreLessBackgroundDali/backLose.png
 * and backWin.png beside it.
 */
object MoreLessBackgroundDaliRes {
    val backLose = image("MoreLessBackgroundDali", "backLose")
    val backWin = image("MoreLessBackgroundDali", "backWin")
}

/**
 * Five skull images sit in one folder, from
 * /static/img/android/games/dali/MoreLessDali/skullDefault.png to skullWin.png, apart from the
 * MoreLessBackgroundDali images.
 */
object MoreLessDaliRes {
    val skullDefault = image("MoreLessDali", "skullDefault")
    val skullGreen = image("MoreLessDali", "skullGreen")
    val skullLose = image("MoreLessDali", "skullLose")
    val skullRed = image("MoreLessDali", "skullRed")
    val skullWin = image("MoreLessDali", "skullWin")
}

object NervesOfStealImageDaliRes {
    val background = image("NervesOfStealImageDali", "background")
}

object OdysseyImageDaliRes {
    val background = image("OdysseyImageDali", "background")
}

object PartyImageDaliRes {
    val background = image("PartyImageDali", "background")
}

object PharaohsKingdomImageDaliRes {
    val background = image("PharaohsKingdomImageDali", "background")
}

object PirateChestsImageDaliRes {
    val background = image("PirateChestsImageDali", "background")
}

object PoseidonImageDaliRes {
    val background = image("PoseidonImageDali", "background")
}

object PromoChestImageDaliRes {
    val background = image("PromoChestImageDali", "background")
}

object PromoSafesImageDaliRes {
    val background = image("PromoSafesImageDali", "background")
}

object RedDogImageDaliRes {
    val background = image("RedDogImageDali", "background")
}

/**
 * ReelsOfGods follows the background and machine back split.
 */
object ReelsOfGodsBackgroundRes {
    val background = image("ReelsOfGodsBackground", "background")
}

object ReelsOfGodsMachineBackRes {
    val viewMachineBack = image("ReelsOfGodsMachineBack", "viewMachineBack")
}

object ResidentImageDaliRes {
    val background = image("ResidentImageDali", "background")
}

object RockPaperScissorsImageDaliRes {
    val background = image("RockPaperScissorsImageDali", "background")
}

object ScratchCardImageDaliRes {
    val background = image("ScratchCardImageDali", "background")
}

object SeabattleImageDaliRes {
    val background = image("SeabattleImageDali", "background")
}

object SecretCasesImageDaliRes {
    val background = image("SecretCasesImageDali", "background")
}

object SherlockSecretsImageDaliRes {
    val background = image("SherlockSecretsImageDali", "background")
}

object SolitaireImageDaliRes {
    val background = image("SolitaireImageDali", "background")
}

object SpinAndWinImageDaliRes {
    val background = image("SpinAndWinImageDali", "background")
}

/**
 * StarWars follows the background and machine back split.
 */
object StarWarsBackgroundRes {
    val background = image("StarWarsBackground", "background")
}

object StarWarsMachineBackRes {
    val viewMachineBack = image("StarWarsMachineBack", "viewMachineBack")
}

object SwampLandImageDaliRes {
    val background = image("SwampLandImageDali", "background")
}

/**
 * TheWalkingDead follows the background and machine back split.
 */
object TheWalkingDeadBackgroundRes {
    val background = image("TheWalkingDeadBackground", "background")
}

object TheWalkingDeadMachineBackRes {
    val viewMachineBack = image("TheWalkingDeadMachineBack", "viewMachineBack")
}

object TwentyOneImageDaliRes {
    val background = image("TwentyOneImageDali", "background")
}

object WestGoldImageDaliRes {
    val background = image("WestGoldImageDali", "background")
}

object WheelOfFortuneImageDaliRes {
    val background = image("WheelOfFortuneImageDali", "background")
}

/**
 * This object has its own folder and gives
 * /static/img/android/games/dali/WitchGameOfThronesImageDali/background.png.
 */
object WitchGameOfThronesImageDaliRes {
    val background = image("WitchGameOfThronesImageDali", "background")
}

/**
 * Gives /static/img/android/games/dali/YahtzeeImageDali/background.png.
 */
object YahtzeeImageDaliRes {
    val background = image("YahtzeeImageDali", "background")
}
