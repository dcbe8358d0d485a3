package org.melvorix.top.impl.presentation.model

/** The state of one section of the top screen; each section loads and fails on its own. */
enum class TopScreenContentState { LOADING, CONTENT, EMPTY, ERROR }
