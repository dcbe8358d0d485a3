package intents

/** Intents of the app's activities. */
interface IntentProviderContract
