package com.jb.util;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射工具类
 */
public class ReflectUtil {

    /**
     * 调用对象的公共方法
     */
    public static Object invoke(Object pObject, String pMethodName, Object[] pArgs, Class<?>[] pTypes)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return pObject.getClass().getMethod(pMethodName, pTypes).invoke(pObject, pArgs);
    }
}
