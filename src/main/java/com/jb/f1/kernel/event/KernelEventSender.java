package com.jb.f1.kernel.event;

import com.jb.f1.kernel.util.ModuleUtils;

import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * 通过框架的EventAdmin异步发送事件
 */
public class KernelEventSender {

    public void sendEvent(String pTopic, Map<String, Object> pProperties) {
        BundleContext context = ModuleUtils.getBundle(KernelEventSender.class).getBundleContext();
        ServiceReference<EventAdmin> ref = context.getServiceReference(EventAdmin.class);
        context.getService(ref).postEvent(new Event(pTopic, pProperties));
    }
}
