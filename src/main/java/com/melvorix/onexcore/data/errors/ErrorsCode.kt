package com.melvorix.onexcore.data.errors

/** Error codes the server answers with, by their numeric code. */
enum class ErrorsCode(val code: Int) {
    Error(0),
    InsufficientFunds(1),
    GameNotAvailable(2),
    LimitOfSendSms(3),
    SelfExclusionChangesProhibited(4),
    BuraWrongCard(5),
    BuraWrongNumber(6),
    BuraDifferentSiuts(7),
    TokenExpired(100);

    companion object {
        fun fromCode(code: Int): ErrorsCode = entries.firstOrNull { it.code == code } ?: Error
    }
}
