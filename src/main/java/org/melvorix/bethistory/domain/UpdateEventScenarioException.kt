package org.melvorix.bethistory.domain

/**
 * Исключение сценария обновления события
 */
class UpdateEventScenarioException : Exception()
