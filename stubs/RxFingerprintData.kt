/*
 * Stand-in for the open-source RxFingerprint library's result types (see RxFingerprint.kt): what
 * one touch of the sensor gave, and the sensor's error.
 */
package com.mtramin.rxfingerprint.data

enum class FingerprintResult { FAILED, HELP, AUTHENTICATED }

class FingerprintAuthenticationResult(val result: FingerprintResult, val message: String?)

class FingerprintAuthenticationException(message: String?) : Exception(message)
