/*
 * Aliases the generated R.styleable class, which holds the attribute arrays that custom views
 * read.
 */
package org.melvorix.ui_common

typealias UiCommonStyleable = org.melvorix.client1.R.styleable
