package org.melvorix.african_roulette.presentation.holder
