/*
 * Calls WhitePagesServiceImpl directly, outside any framework. JUnit creates a new test object for
 * each test method, so each test starts with an empty registry from the field.
 */
package com.galtabex.sysanex.sample.whitepages.basicimpl;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit tests for the registry's rules that the in-framework test does not reach.
 */
public class WhitePagesServiceImplTest {

    private final WhitePagesServiceImpl wp = new WhitePagesServiceImpl();

    @Test
    public void registerPersonRefusesNullsAndRegistersNothing() {
        Assert.assertThrows(IllegalArgumentException.class, () -> wp.registerPerson(null, "Bon", "0904"));
        Assert.assertThrows(IllegalArgumentException.class, () -> wp.registerPerson("Jean", null, "0904"));
        Assert.assertThrows(IllegalArgumentException.class, () -> wp.registerPerson("Jean", "Bon", null));
        // Checks that the three refused calls left no entry.
        Assert.assertTrue(wp.findByName(null, null).isEmpty());
    }

    @Test
    public void searchThatMatchesNobodyAnswersAnEmptyList() {
        wp.registerPerson("Jean", "Bon", "09 04 04 12 21");
        Assert.assertTrue(wp.findByName("Jean", "Curie").isEmpty());
        Assert.assertTrue(wp.findByPhoneNumber("06").isEmpty());
    }

    @Test
    public void searchWhileAnotherThreadRegisters() throws Exception {
        // The writer adds 20000 entries while the main thread keeps searching; an exception thrown
        // by a search fails the test.
        Thread writer = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                wp.registerPerson("Jean", "Bon", "0904" + i);
            }
        });
        writer.start();
        while (writer.isAlive()) {
            wp.findByName("Jean", null);
            wp.findByPhoneNumber("0904");
        }
        writer.join();
        // Every number starts with "0904", so all 20000 entries must match.
        Assert.assertEquals(20000, wp.findByPhoneNumber("0904").size());
    }

}
