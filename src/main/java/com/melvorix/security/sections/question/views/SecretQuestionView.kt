/*
 * Declares what the secret-question screen must support: the presenter sends it question lists,
 * answer-check results, the action button state, field clearing and error messages.
 */
package com.melvorix.security.sections.question.views

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.domain.security.models.SecretQuestionItem
import org.melvorix.domain.security.models.TextCheckResult
import org.melvorix.security_core.BaseSecurityView

/**
 * Methods without their own annotation keep only their latest call, and that call replays to a
 * reattached view, so a recreated screen gets back its lists and answer errors.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SecretQuestionView : BaseSecurityView {

    fun updateItems(list: List<SecretQuestionItem>)

    fun addOwnQuestion(list: List<SecretQuestionItem>)

    fun showAnswerQuestionsErrors(result: TextCheckResult)

    /**
     * The one-shot calls below run once and never replay, so a recreated view does not clear the
     * answer again or repeat an error.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setActionButtonEnabled(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearAnswerField()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRequestError(message: String)
}
