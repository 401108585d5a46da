/*
 * Block metadata that holds an optional embedded_player flag, named exactly as in JSON.
 */
package com.talnemex.v3.dto

class BlockMetadataDto(val embedded_player: Boolean?)
