package org.melvorix.uikit.components.successbetalert.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The texts of the bet-placed alert. A title left null or empty hides its row.
 */
@Parcelize
data class SuccessBetStringModel(
    val title: String,
    val historyText: String,
    val continueText: String,
    val coefficientTitle: String? = null,
    val betSumTitle: String? = null,
    val possibleWinTitle: String? = null,
    val subTitle: String? = null,
) : Parcelable

/**
 * The placed bet as the alert shows it, and where the user's choice is reported: under
 * [requestKey] with the bet's balance and mode.
 */
@Parcelize
data class SuccessBetAlertModel(
    val betType: String,
    val betNumber: String,
    val coefficient: String? = null,
    val betSum: String? = null,
    val currencySymbol: String = "",
    val possibleWin: String? = null,
    val requestKey: String? = null,
    val balanceId: Long = 0L,
    val betMode: String = "",
) : Parcelable

enum class SuccessBetResultType { CONTINUE, HISTORY }

/** How the bet-placed alert appears: as an alert or a bottom sheet, with black or coloured texts. */
enum class BetDoneScreenStyleEnum(val value: Int) {
    ALERT_COLORED_TEXT(0),
    ALERT_BLACK_TEXT(1),
    BOTTOM_SHEET_COLORED_TEXT(2),
    BOTTOM_SHEET_BLACK_TEXT(3);

    companion object {
        /** An unknown setting gives the coloured alert. */
        fun fromValue(value: Int): BetDoneScreenStyleEnum = entries.firstOrNull { it.value == value } ?: ALERT_COLORED_TEXT
    }
}

/** The alert's icon: an animation, a picture island, or none. */
enum class BetDoneIconStyleEnum(val value: Int) {
    LOTTIE(0),
    NONE(1),
    IMAGE(2);

    companion object {
        /** An unknown setting gives the animation. */
        fun fromValue(value: Int): BetDoneIconStyleEnum = entries.firstOrNull { it.value == value } ?: LOTTIE
    }
}
