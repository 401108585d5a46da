/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.talnemex.mvp.usecase

class UseCaseHelpers
