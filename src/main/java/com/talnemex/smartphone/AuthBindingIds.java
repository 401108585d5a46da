package com.talnemex.smartphone;

/**
 * Data-binding variable ids of this module's layouts, under the names the bindings use; 0 means
 * every property of an observable.
 */
public class AuthBindingIds {
    public static final int all = 0;
    public static final int item = 1;
    public static final int presenter = 2;
    public static final int viewModel = 3;
    public static final int ALL = all;
    public static final int PRESENTER = viewModel;
    public static final int bindingId = viewModel;
    public static final int viewModel2 = viewModel;
}
