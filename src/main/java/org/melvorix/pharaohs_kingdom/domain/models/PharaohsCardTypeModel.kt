package org.melvorix.pharaohs_kingdom.domain.models

/** The kinds of card on Pharaoh's Kingdom's table, in the server's order. */
enum class PharaohsCardTypeModel {
    ANKH, SCARAB, EYE, SPHINX, PHARAOH
}
