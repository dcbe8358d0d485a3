/*
 * Lets code in r91 use teammodels.TeamPlayerInfo under the same name.
 */
package r91

typealias TeamPlayerInfo = teammodels.TeamPlayerInfo
