/*
 * Supplies a value of type T on demand, with no arguments.
 */
package com.talnemex.api;

public interface ResultProvider<T> {
    T get();
}
