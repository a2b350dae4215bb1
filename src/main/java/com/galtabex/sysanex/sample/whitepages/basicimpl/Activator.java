package com.galtabex.sysanex.sample.whitepages.basicimpl;

import com.galtabex.sysanex.sample.whitepages.api.WhitePagesService;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGi bundle activator for the registry.
 *
 * <p>
 * This activator class will be found be the OSGi runtime because it is
 * referenced in the <code>MANIFEST.MF</code> and manages the registry
 * implementation.
 * </p>
 *
 * @see WhitePagesServiceImpl
 */
public class Activator implements BundleActivator {

    private ServiceRegistration<?> reg;

    public void start(BundleContext context) throws Exception {
        // Each start makes a new in-memory registry, so entries registered before a stop are gone
        // after a restart. The empty table adds no service properties.
        reg = context.registerService(WhitePagesService.class, new WhitePagesServiceImpl(), new Hashtable<String, Object>());
    }

    public void stop(BundleContext context) throws Exception {
        // Nothing to unregister if the registration was never made.
        if (reg != null) {
            reg.unregister();
        }
    }

}
