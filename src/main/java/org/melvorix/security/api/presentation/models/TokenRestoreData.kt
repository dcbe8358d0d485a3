package org.melvorix.security.api.presentation.models

import com.melvorix.onexuser.domain.models.TemporaryToken

/** The restore session's token and guid: the temporary token a confirmed restore goes on with. */
typealias TokenRestoreData = TemporaryToken
