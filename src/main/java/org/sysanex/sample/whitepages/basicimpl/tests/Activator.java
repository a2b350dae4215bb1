package org.sysanex.sample.whitepages.basicimpl.tests;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * OSGi bundle activator for the registry tests.
 *
 * <p>
 * This activator class will be found be the OSGi runtime because it is
 * referenced in the <code>MANIFEST.MF</code> and keeps the bundle context
 * the tests search the registry with.
 * </p>
 *
 */
public class Activator implements BundleActivator {

    /** A static reference to the bundle context to search for the implementation. */
    private static BundleContext context;

    /**
     * Returns null before start and after stop, so tests must run only while this bundle is
     * active.
     */
    static BundleContext getContext() {
        return context;
    }

    public void start(BundleContext bundleContext) throws Exception {
        // Kept static so test classes can reach the context without a reference to this activator.
        context = bundleContext;
    }

    public void stop(BundleContext bundleContext) throws Exception {
        context = null;
    }

}
