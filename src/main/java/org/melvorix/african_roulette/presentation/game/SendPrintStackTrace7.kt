package org.melvorix.african_roulette.presentation.game
