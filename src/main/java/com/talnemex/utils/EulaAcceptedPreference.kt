/*
 * A boolean preference stored under the key pref_eula_accepted.
 */
package com.talnemex.utils

object EulaAcceptedPreference : BooleanPreference("pref_eula_accepted")
