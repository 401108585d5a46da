/*
 * Holds variable id 1, which the fragment_mvvm binding classes check incoming ids against.
 */
package app.binding.mvvm;

public class FragmentMvvmIds {

    public static final int
        FRAGMENT_MVVM;

    static {
        FRAGMENT_MVVM = 1;
    }
}
