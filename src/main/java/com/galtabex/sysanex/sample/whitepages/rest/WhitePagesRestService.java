/*
 * Exposes the white pages registry as JSON endpoints under /whitepages by forwarding each call to
 * whatever WhitePagesService the bundle context currently offers. Every endpoint keeps one order:
 * findBusinessImplementation resolves a reference or fails with 404, getService obtains the
 * service, the call is delegated, and releaseBusinessImplementation ungets it in a finally block
 * so the use count is returned even when the delegate throws. All endpoints share the static
 * context held by Activator, which must be started before requests arrive.
 */
package com.galtabex.sysanex.sample.whitepages.rest;

import com.galtabex.sysanex.sample.whitepages.api.Person;
import com.galtabex.sysanex.sample.whitepages.api.WhitePagesService;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.osgi.framework.ServiceReference;

/**
 * RESTful service for the white pages registry.
 *
 * <p>The service itself does not implement any business logic. It only searches
 * for a service that implements the business logic and re-exposes the endpoints
 * for REST calls.</p>
 *
 */
@Path("/whitepages")
@Produces(MediaType.APPLICATION_JSON)
public class WhitePagesRestService implements WhitePagesService {

	@POST
	@Path("/users/{first}/{last}/{phone}")
	public void registerPerson(@PathParam("first") String firstName,
			@PathParam("last") String lastName,
			@PathParam("phone") String phoneNumber) {
		ServiceReference<WhitePagesService> ref = findBusinessImplementation();
		try {
			WhitePagesService service = Activator.getContext().getService(ref);
			// getService can return null if the registry was unregistered after the lookup; a
			// registration then returns normally without storing anything, while the two searches
			// answer 500.
			if (service != null) {
				service.registerPerson(firstName, lastName, phoneNumber);
			}
		} finally {
			releaseBusinessImplementation(ref);
		}
	}

	@GET
	@Path("/by-name/{first}/{last}")
	public List<Person> findByName(@PathParam("first") String firstName,
			@PathParam("last") String lastName) {
		ServiceReference<WhitePagesService> ref = findBusinessImplementation();
		try {
			WhitePagesService service = Activator.getContext().getService(ref);
			if (service != null) {
				return service.findByName(firstName, lastName);
			}
		} finally {
			releaseBusinessImplementation(ref);
		}
		throw new WebApplicationException(Response.status(Status.INTERNAL_SERVER_ERROR)
				.entity("Could not interrogate the white pages registry (by name)")
				.build());
	}

	@GET
	@Path("/by-phone/{phone}")
	public List<Person> findByPhoneNumber(@PathParam("phone") String phoneNumber) {
		ServiceReference<WhitePagesService> ref = findBusinessImplementation();
		try {
			WhitePagesService service = Activator.getContext().getService(ref);
			if (service != null) {
				return service.findByPhoneNumber(phoneNumber);
			}
		} finally {
			releaseBusinessImplementation(ref);
		}
		throw new WebApplicationException(Response.status(Status.INTERNAL_SERVER_ERROR)
				.entity("Could not interrogate the white pages registry (by phone number)")
				.build());
	}

	private ServiceReference<WhitePagesService> findBusinessImplementation() {
		// The REST activator registers this class under its own class name, so this lookup by
		// WhitePagesService does not resolve to the REST service itself.
		ServiceReference<WhitePagesService> ref = Activator.getContext().getServiceReference(WhitePagesService.class);
		if (ref != null) {
			return ref;
		}
		// This is thrown before the callers enter their try blocks, so no unget runs for a
		// reference that was never obtained.
		throw new WebApplicationException(Response.status(Status.NOT_FOUND)
				.entity("No white pages registry was found")
				.build());
	}

	private void releaseBusinessImplementation(ServiceReference<WhitePagesService> ref) {
		Activator.getContext().ungetService(ref);
	}

}
