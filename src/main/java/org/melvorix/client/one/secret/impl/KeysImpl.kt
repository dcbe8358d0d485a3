/*
 * Implements Keys with strings and social login credentials read from the native "keys" library
 * through JNI. Construction loads the library and calls createConfigFor, so every later native
 * call comes after that setup. External getters and the ItsMe methods call native code on each
 * access. The lazy properties call native code once, with the application id and isTest set to
 * false, and keep the result.
 */
package org.melvorix.client.one.secret.impl

import on0.MailruCredentials
import on0.OkCredentials
import on0.SocialCredentials
import org.melvorix.client.one.secret.api.Keys

/**
 * applicationId and whence are constructor parameters, not fields: whence is used only by
 * createConfigFor, and applicationId is captured by the lazy initializers.
 */
class KeysImpl(applicationId: String, whence: Int) : Keys {

    /**
     * An external getter has no Kotlin body, so each read is a native call and nothing is cached
     * on this side.
     */
    override val alphabet: String
        external get

    override val testSectionKey: String
        external get

    override val vers: String
        external get

    override val firstV: String
        external get

    override val partnerOnjaBetTxt: String
        external get

    override val secondK: String
        external get

    override val secondV: String
        external get

    override val partnerB2bPlatformTxt: String
        external get

    override val firstK: String
        external get

    override val sipKz: String
        external get

    override val sipMain: String
        external get

    override val sipOther: String
        external get

    override val sipStavka: String
        external get

    override val partnerMoreThen10k: String
        external get

    override val partnerLowThen10k: String
        external get

    /**
     * The enum constant's name is the string passed to native code, so renaming a Keys.Variant
     * constant changes what the native side receives.
     */
    override fun getItsMeClientId(variant: Keys.Variant): String {
        return getNativeItsMeClientId(variant.name)
    }

    override fun getItsMeService(variant: Keys.Variant): String {
        return getNativeItsMeService(variant.name)
    }

    override fun getItsMeRedirectUrl(variant: Keys.Variant): String {
        return getNativeItsMeRedirectUrl(variant.name)
    }

    /**
     * Evaluated on first read, after the constructor has loaded the library; the default lazy is
     * synchronized, so concurrent first reads make the native call only once.
     */
    override val moreThen1k: String by lazy {
        getMoreThen1k(bundleId = applicationId, isTest = false)
    }

    override val lowThen1k: String by lazy {
        getLowThen1k(bundleId = applicationId, isTest = false)
    }

    override val vip: String by lazy {
        getVip(bundleId = applicationId, isTest = false)
    }

    override val uralPlus: String by lazy {
        getUralPlus(bundleId = applicationId, isTest = false)
    }

    override val uralMinus: String by lazy {
        getUralMinus(bundleId = applicationId, isTest = false)
    }

    override val oneXCasino38Txt: String by lazy {
        getOneXCasino38Txt(bundleId = applicationId)
    }

    override val fatmanToken: String by lazy {
        getFatmanToken(bundleId = applicationId, isTest = false)
    }

    /**
     * Built on first read from six native calls, each given the same application id and isTest set
     * to false.
     */
    override val config: SocialCredentials by lazy {
        SocialCredentials(
            ok = OkCredentials(
                id = getOkId(bundleId = applicationId, isTest = false),
                key = getOkKey(bundleId = applicationId, isTest = false),
                redirectUrl = getOkRedirectUrl(bundleId = applicationId, isTest = false),
            ),
            mailru = MailruCredentials(
                id = getMailruId(bundleId = applicationId, isTest = false),
                /**
                 * as `private` key inside mailru
                 */
                secretKey = getMailruPrivateKey(bundleId = applicationId, isTest = false),
                redirectUrl = getMailruCallbackUrl(bundleId = applicationId, isTest = false),
            ),
        )
    }

    private external fun getNativeItsMeClientId(variant: String): String

    private external fun getNativeItsMeService(variant: String): String

    private external fun getNativeItsMeRedirectUrl(variant: String): String

    private external fun getMoreThen1k(bundleId: String, isTest: Boolean): String

    private external fun getLowThen1k(bundleId: String, isTest: Boolean): String

    private external fun getVip(bundleId: String, isTest: Boolean): String

    private external fun getUralPlus(bundleId: String, isTest: Boolean): String

    private external fun getUralMinus(bundleId: String, isTest: Boolean): String

    private external fun getOneXCasino38Txt(bundleId: String): String

    private external fun getFatmanToken(bundleId: String, isTest: Boolean): String

    /**
     * Called only from init and returns nothing, so whatever it sets up stays on the native side.
     */
    private external fun createConfigFor(bundleId: String, whence: Int, isTest: Boolean)

    private external fun getOkId(bundleId: String, isTest: Boolean): String

    private external fun getOkKey(bundleId: String, isTest: Boolean): String

    private external fun getOkRedirectUrl(bundleId: String, isTest: Boolean): String

    private external fun getMailruId(bundleId: String, isTest: Boolean): String

    private external fun getMailruPrivateKey(bundleId: String, isTest: Boolean): String

    private external fun getMailruCallbackUrl(bundleId: String, isTest: Boolean): String

    /**
     * Runs on every construction. Loading the same library again in one class loader has no
     * further effect, but createConfigFor runs again each time.
     */
    init {
        System.loadLibrary("keys")
        createConfigFor(applicationId, whence, false)
    }
}
