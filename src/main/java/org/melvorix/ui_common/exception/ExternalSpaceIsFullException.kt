package org.melvorix.ui_common.exception

/** The device has no room for a download. */
class ExternalSpaceIsFullException : Exception()
