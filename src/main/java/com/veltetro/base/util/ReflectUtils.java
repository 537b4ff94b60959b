/*
 * Reads a field or calls a method on an object by name through reflection, turning off access
 * checks so that private members work, and returns null when the lookup or call fails.
 */
package com.veltetro.base.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object getFieldValue(Object obj, String field){
        if (obj == null || TextUtils.isEmpty(field)) return null;
        Object result = null;
        try {
            // getDeclaredField searches only the runtime class itself. A field declared in a
            // superclass is not found, so the error is logged and null is returned.
            Field f = obj.getClass().getDeclaredField(field);
            f.setAccessible(true);
            result = f.get(obj);
        } catch (NoSuchFieldException e) {
            LogUtil.logError(e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.logError(e.toString());
        }
        return result;
    }

    public static Object invokeMethod(Object obj,String methodName, Class[] paramsClass, Object[] params) {
        Object result = null;
        try {
            // Every exception is swallowed, including a NullPointerException for a null obj. A
            // null result therefore means failure, a null return value, or a void method alike.
            Method m = obj.getClass().getDeclaredMethod(methodName, paramsClass);
            m.setAccessible(true);
            result = m.invoke(obj,params);
        } catch (Exception e){

        }
        return result;
    }
}
