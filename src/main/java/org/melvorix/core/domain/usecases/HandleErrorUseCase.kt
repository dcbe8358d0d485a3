/*
 * Lets callers use GameErrorUseCase under the name HandleErrorUseCase.
 */
package org.melvorix.core.domain.usecases

typealias HandleErrorUseCase = GameErrorUseCase
