package com.jb.f1.kernel.util;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * 模块（OSGi Bundle）工具类
 */
public class ModuleUtils {

    /**
     * 返回加载该类的Bundle
     */
    public static Bundle getBundle(Class<?> pClass) {
        return FrameworkUtil.getBundle(pClass);
    }
}
