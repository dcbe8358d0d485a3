/*
 * One enum of request keys per start-up step, matching AppStartStepKey in name and order from
 * RESOLVE to OTHER; each constant names one request made during that step.
 */
package org.melvorix.app_start.impl.presentation.model

import nt.RequestKey

enum class ResolveRequestKey : RequestKey { RESOLVE_DOMAIN }

enum class ConfigRequestKey : RequestKey { REMOTE_CONFIG, APP_UPDATE }

enum class CheckGeoRequestKey : RequestKey { GEO }

enum class StringsRequestKey : RequestKey { STRINGS }

enum class SportDictionaryRequestKey : RequestKey { SPORTS, EVENTS, EVENT_GROUPS }

enum class CountriesDictionaryRequestKey : RequestKey { COUNTRIES_WITH_MASKS, CURRENCIES }

enum class UserRequestKey : RequestKey { USER, BALANCE }

enum class OtherRequestKey : RequestKey { TIME_DIFF, GAMES_CONFIG, GAMES_PREVIEW, REGISTRATION_FIELDS, TOP_CHAMP_EVENTS }
