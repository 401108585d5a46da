/*
 * Lazily created single router for androidx fragments; it fills FragmentRouter's argument hook by
 * attaching the route's bundle to each new fragment.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentNavigator extends FragmentRouter<Fragment> {

    private static FragmentNavigator instance;

    private FragmentNavigator(){}

    public static FragmentNavigator getInstance(){
        if(instance == null){
            instance = new FragmentNavigator();
        }
        return instance;
    }

    @Override
    protected void setArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
    }
}
