package com.jb.util.osgi;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * OSGi服务工具类
 */
public class ModuleHelper {

    /**
     * 返回第一个符合LDAP过滤条件的该类服务，没有时返回null
     */
    public static Object getService(BundleContext pContext, Class<?> pClass, String pFilter)
            throws InvalidSyntaxException {
        ServiceReference<?>[] refs = pContext.getServiceReferences(pClass.getName(), pFilter);
        if (refs == null) {
            return null;
        }
        return pContext.getService(refs[0]);
    }
}
