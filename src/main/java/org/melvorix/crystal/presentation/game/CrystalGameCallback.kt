/*
 * Lets the crystal field report round changes and play taps to its host.
 */
package org.melvorix.crystal.presentation.game

import models.Round

interface CrystalGameCallback {

    fun onRoundChanged(round: Round)
    fun onPlayClicked()
}
