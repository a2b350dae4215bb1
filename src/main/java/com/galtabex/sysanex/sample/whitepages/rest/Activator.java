package com.galtabex.sysanex.sample.whitepages.rest;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGi bundle activator for the registry REST service.
 *
 * <p>
 * This activator class will be found be the OSGi runtime because it is
 * referenced in the <code>MANIFEST.MF</code> and manages the REST
 * implementation.
 * </p>
 *
 */
public class Activator implements BundleActivator {

	/** A static reference to the bundle context to search for the implementation. */
	private static BundleContext context;
	/** The reference to the registered rest service implementation. */
	private ServiceRegistration<?> reg;

	/**
	 * This gives WhitePagesRestService access to the bundle context. It is null before start and
	 * after stop.
	 */
	static BundleContext getContext() {
		return context;
	}

	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;

		// No properties are set. The instance finds the business service anew on each call, so it
		// does not hold one between requests.
		reg = context.registerService(WhitePagesRestService.class.getName(), new WhitePagesRestService(), null);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		if (reg != null) {
			reg.unregister();
		}
		// Cleared only after unregistering, so requests served during stop still find a context.
		Activator.context = null;
	}

}
