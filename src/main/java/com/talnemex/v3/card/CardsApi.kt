/*
 * Declares CardsApi, an interface with no members.
 */
package com.talnemex.v3.card

interface CardsApi
