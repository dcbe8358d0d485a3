package responses

/** The games server's answer to a one-round game. */
typealias GameResponse = org.melvorix.core.data.ChoiceResponse
