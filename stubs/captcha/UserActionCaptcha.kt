/*
 * Stand-in for the captcha module (not the real one): the user's answer to a shown captcha.
 */
package com.melvorix.captcha.api.domain.model

import java.io.Serializable

data class UserActionCaptcha(val task: String, val answer: String) : Serializable
