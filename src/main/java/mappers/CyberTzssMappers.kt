/*
 * Maps a game response to a GameResult; single() throws unless drawn holds exactly one value.
 */
package mappers

import models.GameResult
import responses.GameResponse

fun GameResponse.toGameResult(): GameResult = GameResult(drawn.single(), status, betSum, winSum, newBalance)
