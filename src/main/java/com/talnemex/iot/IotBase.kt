/*
 * Empty abstract base type that has no members or behavior.
 */
package com.talnemex.iot

abstract class IotBase
