/*
 * Holds a partner bonus as a Serializable display model, built directly or from a
 * PartnerBonusResponse.
 */
package com.melvorix.onexuser.data.models.profile

import java.io.Serializable
import bonus.PartnerBonusResponse

class PartnerBonusInfo(val id: Int, val name: String, val description: String, val isDefaultBonus: Boolean) : Serializable {

    val showedText: String
        get() = name

    /**
     * Copies isDefault into isDefaultBonus.
     */
    constructor(response: PartnerBonusResponse) : this(response.id, response.name, response.description, response.isDefault)
}
