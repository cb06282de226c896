/*
 * Starts an embedded Felix framework whose system bundle runs this class and the bundle's
 * Activator as activators. It installs an EventAdmin bundle, registers Spring-built DAO and
 * cache-manager beans as services, posts an entityCacheBuilded event and waits for an initModel
 * event to come back. getBundle answers through the static context captured in start, so
 * FrameworkUtil lookups only resolve while the framework runs. After Felix stops, the test deletes
 * the table rows with raw SQL and still expects two items through CacheDBDao, which shows the
 * entity cache was filled.
 */
package com.jb.dao.event;

import static org.junit.Assert.*;

import com.jb.cache.CacheDBDao;
import com.jb.dao.Activator;
import com.jb.dao.GenericDao;
import com.jb.example.Item;
import com.jb.springcache.EntityCacheManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The bundle's Activator in a real Felix framework with Felix EventAdmin. The test plays the
 * loading platform: it tells FrameworkUtil that class-path classes belong to the system bundle
 * (this class is listed as a FrameworkUtilHelper) and registers the Spring beans as services.
 */
public class KernelEventHandlerTest implements FrameworkUtilHelper, BundleActivator {
    /**
     * Static because the instance handed to Felix as activator and the instance FrameworkUtil uses
     * as helper need not be the same object; volatile because framework and event threads may read
     * it.
     */
    private static volatile BundleContext system;

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
        // Before start or after stop there is no context, so every class maps to an empty
        // Optional.
        return Optional.ofNullable(system == null ? null : system.getBundle());
    }

    @Override
    public void start(BundleContext context) {
        // Felix calls this during felix.start() because this instance is in
        // felix.systembundle.activators; from then on getBundle resolves to the system bundle.
        system = context;
    }

    @Override
    public void stop(BundleContext context) {
        // Cleared on felix.stop() so later lookups fall back to empty.
        system = null;
    }

    @Test
    public void entityCacheBuildedFillsTheEntityCaches() throws Exception {
        // The items are saved in a transaction before the framework starts, so their rows, with
        // guids filled on save, already exist when the cache is built.
        ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("example-context.xml");
        final GenericDao dao = spring.getBean("genericDao", GenericDao.class);
        final List<Item> items = Arrays.asList(new Item("a", 1), new Item("b", 2));
        spring.getBean(TransactionTemplate.class).execute(s -> {
            for (Item item : items) {
                dao.savePo(item);
            }
            return null;
        });
        EntityCacheManager manager = spring.getBean(EntityCacheManager.class);

        Map<String, Object> config = new HashMap<String, Object>();
        // A fresh temporary storage directory plus clean-on-first-init keeps Felix from reusing
        // bundle state from earlier runs.
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Exports the event service package from the system bundle so the installed EventAdmin
        // bundle and the class-path code see the same Event and EventAdmin classes.
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.osgi.service.event;version=1.4.1");
        // This instance is listed before Activator so its start captures the context before
        // Activator starts.
        config.put("felix.systembundle.activators", Arrays.asList(new KernelEventHandlerTest(), new Activator()));
        Felix felix = new Felix(config);
        felix.start();
        try {
            // The eventadmin.jar system property must name the EventAdmin bundle jar; if it is
            // unset, new File(null) throws a NullPointerException.
            system.installBundle(new File(System.getProperty("eventadmin.jar")).toURI().toString()).start();
            // Each service carries a platform_service_idname property built by idname.
            system.registerService(GenericDao.class.getName(), dao, idname("genericDaoService"));
            system.registerService(EntityCacheManager.class.getName(), manager, idname("entityCacheManagerService"));
            // The latch opens on the first initModel event; the test expects one to follow the
            // entityCacheBuilded event.
            final CountDownLatch initModel = new CountDownLatch(1);
            Hashtable<String, Object> topic = new Hashtable<String, Object>();
            topic.put(EventConstants.EVENT_TOPIC, "initModel");
            system.registerService(EventHandler.class, event -> initModel.countDown(), topic);

            EventAdmin eventAdmin = system.getService(system.getServiceReference(EventAdmin.class));
            // postEvent delivers asynchronously, hence the latch; initEntitys lists the entity
            // class names to load, here only Item.
            eventAdmin.postEvent(new Event("entityCacheBuilded",
                    Collections.singletonMap("initEntitys", Arrays.asList(Item.class.getName()))));
            // await returns false after 30 seconds without the event, which fails the assertion.
            assertTrue("initModel was not sent", initModel.await(30, TimeUnit.SECONDS));
        } finally {
            // Stops the framework even when the wait failed, then waits up to 10 seconds so its
            // threads end before the checks below.
            felix.stop();
            felix.waitForStop(10000);
        }

        for (Item item : items) {
            // The cache named after the class is keyed by guid; Spring's Cache.get returns a
            // wrapper, hence the second get.
            assertEquals(item.getName(), ((Item) manager.getCache(Item.class.getName()).get(item.getGuid()).get()).getName());
        }
        // The delete bypasses the cache, so the two items CacheDBDao still returns can only come
        // from the cache.
        dao.getHibernateTemplate().execute(s -> s.createSQLQuery("delete from example_item").executeUpdate());
        assertEquals(2, spring.getBean(CacheDBDao.class).getAll(Item.class).size());
        spring.close();
    }

    /**
     * Builds service properties holding the single key platform_service_idname set to name.
     */
    static Hashtable<String, Object> idname(String name) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put("platform_service_idname", name);
        return properties;
    }
}
