package com.talnemex.v3.items

/**
 * An item whose row passes it to a ResultCallback on click (PresentableItemBinding).
 */
interface ClickableItem
