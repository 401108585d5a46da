/*
 * Declares an empty public class with no fields or methods.
 */
package app.recycler;

public class BindingStub {

}
