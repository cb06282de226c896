/*
 * OSGi bundle lifecycle hook: on start it keeps the bundle context in a static field for
 * getContext and registers a KernelEventHandler as an EventHandler service subscribed to the topic
 * array; on stop it clears the context.
 */
package com.jb.dao;

import com.jb.dao.event.KernelEventHandler;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class Activator implements BundleActivator {

    private static BundleContext context;

    static BundleContext getContext() {
        return context;
    }

    static final String[] topic = new String[] { "entityCacheBuilded" };

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        Activator.context = bundleContext;

        Dictionary dict = new Hashtable();
        // The topic property tells the Event Admin which event topics to deliver to this handler.
        dict.put(EventConstants.EVENT_TOPIC, topic);

        context.registerService(EventHandler.class.getName(), new KernelEventHandler(), dict);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        Activator.context = null;
    }
}
