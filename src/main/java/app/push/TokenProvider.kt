package app.push

/**
 * Source of push tokens; a null observable means no refresh happens.
 */
interface TokenProvider {
    val tokenObservable: rx.g<String>?
}
