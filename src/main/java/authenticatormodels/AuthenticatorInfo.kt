package authenticatormodels

/** The report dialog's name for the one authenticator request class. */
typealias AuthenticatorInfo = models.AuthenticatorInfo
