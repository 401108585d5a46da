/*
 * Calls one-argument methods by name on instances of a given class through reflection, caching
 * each Method it finds. Both invoke paths log failures and return null.
 */
package com.talnemex.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class ReflectiveInvoker<T> {

    private final Class<? extends T> targetClass;
    private final HashMap<String, Method> methodCache = new HashMap<String, Method>();

    public ReflectiveInvoker(Class<? extends T> targetClass) {
        new HashMap<>();
        this.targetClass = targetClass;
    }

    private Method findMethod(String methodName, Class<?>... argClasses) {
        // The key joins the name with the argument classes, e.g. "setValue[int]" for an int
        // parameter.
        final String cacheKey = methodName + Arrays.toString(argClasses);
        final Method method = methodCache.get(cacheKey);
        if (method != null) {
            return method;
        }

        try {
            // Finds only methods declared on targetClass itself, private ones included, which
            // setAccessible opens. A miss is logged and not cached, so it is looked up again on
            // the next call.
            final Method newMethod = targetClass.getDeclaredMethod(methodName, argClasses);
            newMethod.setAccessible(true);
            methodCache.put(cacheKey, newMethod);
            return newMethod;
        } catch (NoSuchMethodException e) {
            TvLogger.logErrorThrowable(this, e);
        }
        return null;
    }

    public Object invokeWithIntArg(T target, String methodName, int arg) {
        // Integer.TYPE matches a primitive int parameter, not Integer; reflection unboxes the
        // argument.
        return invoke(target, methodName, Integer.TYPE, arg);
    }

    public <TArg> Object invoke(T target, String methodName, Class<TArg> argClass, TArg arg) {
        final Method method = findMethod(methodName, argClass);
        if (method != null) {
            try {
                // A null result can mean a failed lookup, a logged exception, or a method
                // returning null or void.
                return method.invoke(target, arg);
            } catch (IllegalAccessException e) {
                TvLogger.logErrorThrowable(this, e);
            } catch (InvocationTargetException e) {
                TvLogger.logErrorThrowable(this, e);
            }
        }
        return null;
    }
}
