/*
 * Adds no members of its own and inherits every AuthView method unchanged.
 */
package com.talnemex.v3.contract

interface AuthScreenView : AuthView
