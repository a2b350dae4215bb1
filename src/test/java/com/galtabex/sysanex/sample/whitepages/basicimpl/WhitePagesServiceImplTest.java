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
        Assert.assertTrue(wp.findByName(null, null).isEmpty());
    }

    @Test
    public void searchThatMatchesNobodyAnswersAnEmptyList() {
        wp.registerPerson("Jean", "Bon", "09 04 04 12 21");
        Assert.assertTrue(wp.findByName("Jean", "Curie").isEmpty());
        Assert.assertTrue(wp.findByPhoneNumber("06").isEmpty());
    }

}
