/*
 * Defines a distinct cancellation exception type, created without a message or cause.
 */
package org.melvorix.seabattle.presentation

import java.util.concurrent.CancellationException

class SeaBattleCancellationException : CancellationException()
