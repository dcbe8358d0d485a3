package org.melvorix.client.one.secret.api

import on0.SocialCredentials

/** Keys and texts the app keeps in its native library `keys` (read by [org.melvorix.client.one.secret.impl.KeysImpl]). */
interface Keys {
    val alphabet: String
    val testSectionKey: String
    val vers: String
    val firstV: String
    val firstK: String
    val secondV: String
    val secondK: String
    val partnerOnjaBetTxt: String
    val partnerB2bPlatformTxt: String
    val sipKz: String
    val sipMain: String
    val sipOther: String
    val sipStavka: String
    val partnerMoreThen10k: String
    val partnerLowThen10k: String
    val moreThen1k: String
    val lowThen1k: String
    val vip: String
    val uralPlus: String
    val uralMinus: String
    val oneXCasino38Txt: String
    val fatmanToken: String
    val config: SocialCredentials

    fun getItsMeClientId(variant: Variant): String

    fun getItsMeService(variant: Variant): String

    fun getItsMeRedirectUrl(variant: Variant): String

    /** The ItsMe set to read; its constants' names are the native lookup keys, which no caller in the tree names. */
    enum class Variant
}
