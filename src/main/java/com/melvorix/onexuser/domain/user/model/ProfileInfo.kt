package com.melvorix.onexuser.domain.user.model

/** The signed-in user's profile as the server keeps it. */
class ProfileInfo(
    val id: Long,
    val verificationStatus: Int,
    val phone: String,
    val countryId: Int,
)
