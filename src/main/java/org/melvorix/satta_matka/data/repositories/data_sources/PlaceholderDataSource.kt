/*
 * Declares an empty class with no constructor parameters, members or state.
 */
package org.melvorix.satta_matka.data.repositories.data_sources

class PlaceholderDataSource
