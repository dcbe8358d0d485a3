package com.melvorix.social.core

import java.io.Serializable

/** A social sign-in: the network, its token and the person it gave. */
data class SocialData(
    val socialType: SocialType,
    val token: String = "",
    val person: SocialPerson = SocialPerson(),
) : Serializable

data class SocialPerson(
    val id: String = "",
    val name: String = "",
    val surname: String = "",
    val email: String = "",
) : Serializable
