/*
 * Maps route names to fragment classes and builds a fresh fragment for a route on demand.
 * Subclasses supply setArguments, which createFragment calls before it returns the instance.
 * Registering the same route again replaces the earlier class.
 */
package app.navigation;

import android.os.Bundle;

import com.talnemex.utils.TvLogger;

import java.util.HashMap;

public abstract class FragmentRouter<TFragment> {

    private static final RouteListener DEFAULT_LISTENER = new RouteListener(){};

    public static interface RouteListener {
    }

    private final HashMap<String, Route2<TFragment>> routes;

    protected FragmentRouter(){
        routes = new HashMap<>();
    }

    protected abstract void setArguments(TFragment fragment, Bundle bundle);

    public TFragment createFragment(String route, Bundle arguments) {
        // An unregistered route, or one registered with a null class, yields null.
        final Route2<TFragment> routeInfo = routes.get(route);
        if(routeInfo == null){
            return null;
        }
        final Class<? extends TFragment> clazz = routeInfo.fragmentClass;
        if(clazz != null){
            try {
                // Class.newInstance needs an accessible no-argument constructor; any exception
                // from it or from setArguments is logged, and the method returns null.
                final TFragment fragment = clazz.newInstance();
                if(fragment != null){
                    setArguments(fragment, arguments);
                    return fragment;
                }
            } catch(Exception e){
                TvLogger.logDebugFormatted(this, e);
            }
        }
        return null;
    }

    public void register(String route, Class<? extends TFragment> fragmentClass) {
        // Uses the shared empty listener.
        registerWithListener(route, fragmentClass, DEFAULT_LISTENER);
    }

    public void registerWithListener(String route, Class<? extends TFragment> fragmentClass, RouteListener listener) {
        routes.put(
            route,
            new Route2<>(fragmentClass, listener)
        );
    }



    /**
     * Keeps only the fragment class for a route.
     */
    private final static class Route2<TFragment>{

        private final Class<? extends TFragment> fragmentClass;

        private Route2(Class<? extends TFragment> fragmentClass, RouteListener listener){
            this.fragmentClass = fragmentClass;
        }
    }
}
