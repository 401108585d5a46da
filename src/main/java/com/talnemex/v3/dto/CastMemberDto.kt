/*
 * Gson model of a cast member's role, character name and person, with helpers that collect the
 * full names for one role from a member list.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Information about a single Cast member with role
 */
class CastMemberDto(
        val role: String,
        @SerializedName("character_name") val characterName: String?,
        val person: PersonDto?
) {

    companion object {

        /**
         * A null list gives an empty list, and entries that yield no name are skipped; a role must
         * match exactly, for example "actor".
         */
        private fun namesByRole(list: List<CastMemberDto>?, role: String) = list
                ?.filter { it.role == role }
                ?.mapNotNull { it.person?.fullName }
                ?: emptyList()

        fun actors(list: List<CastMemberDto>?) = namesByRole(list, "actor")

        fun authors(list: List<CastMemberDto>?) = namesByRole(list, "author")

        fun composers(list: List<CastMemberDto>?) = namesByRole(list, "composer")

        fun directors(list: List<CastMemberDto>?) = namesByRole(list, "director")

        fun producers(list: List<CastMemberDto>?) = namesByRole(list, "producer")

        fun writers(list: List<CastMemberDto>?) = namesByRole(list, "writer")
    }
}
