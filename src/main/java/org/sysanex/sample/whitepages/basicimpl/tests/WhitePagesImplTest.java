/*
 * Checks the registry service from the OSGi framework by registering one person and finding that
 * entry by full name, by one name alone and by part of its phone number. The service is looked up
 * once before the tests and released once after them, so tests share one instance and its entries.
 */
package org.sysanex.sample.whitepages.basicimpl.tests;

import com.galtabex.sysanex.sample.whitepages.api.Person;
import com.galtabex.sysanex.sample.whitepages.api.WhitePagesService;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * Unit tests for the white pages registry basic implementation.
 *
 * This tests the simple Java form of the registry, not the extra REST endpoints.
 */
public class WhitePagesImplTest {

    private static WhitePagesService wp;
    private static ServiceReference<WhitePagesService> ref;

    @BeforeClass
    public static void findImplementation() {
        ref = Activator.getContext().getServiceReference(WhitePagesService.class);
        if (ref != null) {
            // If no reference exists, wp stays null and the assertions in the test fail instead of
            // this setup.
            wp = Activator.getContext().getService(ref);
        }
    }

    @AfterClass
    public static void releaseImplementation() {
        if (ref != null) {
            Activator.getContext().ungetService(ref);
        }
    }

    @Test
    public void testWhitePages() {
        // Prints each bundle's id, symbolic name and active state, showing what was running if the
        // lookups below fail.
        for (Bundle b : Activator.getContext().getBundles()) {
            System.out.println(b.getBundleId() + "  " + b.getSymbolicName()
                    + (b.getState() == Bundle.ACTIVE ? " started" : ""));
        }

        Assert.assertNotNull(ref);
        Assert.assertNotNull(wp);

        wp.registerPerson("Jean", "Bon", "09 04 04 12 21");
        List<Person> persons = wp.findByName("Jean", "Bon");
        Assert.assertEquals(1, persons.size());
        Assert.assertEquals("09 04 04 12 21", persons.get(0).getPhoneNumber());

        // A null last name becomes an empty string, which every name contains, so only "Jean"
        // filters.
        persons = wp.findByName("Jean", null);
        Assert.assertEquals(1, persons.size());
        Assert.assertEquals("09 04 04 12 21", persons.get(0).getPhoneNumber());

        persons = wp.findByName(null, "Bon");
        Assert.assertEquals(1, persons.size());
        Assert.assertEquals("09 04 04 12 21", persons.get(0).getPhoneNumber());

        // "04 04" is a substring of "09 04 04 12 21", so the contains search finds the entry.
        persons = wp.findByPhoneNumber("04 04");
        Assert.assertEquals(1, persons.size());
        Assert.assertEquals("09 04 04 12 21", persons.get(0).getPhoneNumber());
    }

}
