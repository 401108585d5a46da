package app.ui.keyed

/**
 * Something identified by a string key, such as an enum matched against a server value.
 */
interface KeyProvider {
    val key: String
}
