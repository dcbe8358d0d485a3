package org.melvorix.uikit.utils.delegates

// The name the alerts give the Parcelable argument delegate.
typealias ArgumentDelegate<T> = ParcelableArgumentDelegate<T>
