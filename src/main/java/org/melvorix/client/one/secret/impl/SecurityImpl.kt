/*
 * Supplies a key and an IV from the native "security" library, each fetched once on first read
 * with the application id and isTest given to the constructor. The library loads when the class
 * initializes, before any instance exists.
 */
package org.melvorix.client.one.secret.impl

import nn0.SecurityKeys

internal class SecurityImpl(applicationId: String, isTest: Boolean) : SecurityKeys {

    override val key: String by lazy {
        getNativeKey(applicationId = applicationId, isTest = isTest)
    }

    override val iv: String by lazy {
        getNativeIV(applicationId = applicationId, isTest = isTest)
    }

    private external fun getNativeKey(applicationId: String, isTest: Boolean): String

    private external fun getNativeIV(applicationId: String, isTest: Boolean): String

    companion object {
        init {
            System.loadLibrary("security")
        }
    }
}
