package org.melvorix.domain.security.models

/** A secret question to choose: [id] 0 is the user's own question, whose text they write. */
data class SecretQuestionItem(val id: Int, val text: String)

/** What is wrong with the typed own question and answer: a string resource each, or 0 when it is fine. */
data class TextCheckResult(val questionError: Int, val answerError: Int) {
    val isValid: Boolean get() = questionError == 0 && answerError == 0
}
