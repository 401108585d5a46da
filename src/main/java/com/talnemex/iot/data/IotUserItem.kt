package com.talnemex.iot.data

data class IotUserItem(
    private val name: String,
    private val password: String
) {
    companion object {
        // Login and password are both the name without '+'
        fun fromName(name: String) =
            IotUserItem(
                "${name.replace("+", "")}@users.example",
                name.replace("+", "")
            )
    }
}
