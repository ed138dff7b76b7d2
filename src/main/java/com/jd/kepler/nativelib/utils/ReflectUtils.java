/*
 * Calls the first method, in reflection order, named get+propertyName or propertyName ignoring
 * case, e.g. "name" matches getName(); returns null if none match.
 */
package com.jd.kepler.nativelib.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
	public static Object invokeGetter(Object obj, String propertyName) {
		Class clazz = obj.getClass();
		Method[] methods;
		// Classes from the bootstrap loader, whose loader is null, search declared methods instead
		// of public ones.
		if (clazz.getClassLoader() != null) {
			methods = clazz.getMethods();
		} else {
			methods = clazz.getDeclaredMethods();
		}

        for (Method method : methods) {
            String name = method.getName();
            if (("get" + propertyName).equalsIgnoreCase(name)
                    || (propertyName).equalsIgnoreCase(name)) {
                try {
                    return method.invoke(obj, (Object[]) null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
		return null;
	}
}
