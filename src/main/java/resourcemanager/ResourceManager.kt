/*
 * Makes resources.ResourceManager reachable from resourcemanager under the same name and type.
 */
package resourcemanager

typealias ResourceManager = resources.ResourceManager
