package com.dali.android.processor

/** One remote image of the game art: its path on the games server's static images. */
class DaliResource(val path: String)
