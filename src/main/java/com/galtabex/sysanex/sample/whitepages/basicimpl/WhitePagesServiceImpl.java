package com.galtabex.sysanex.sample.whitepages.basicimpl;

import com.galtabex.sysanex.sample.whitepages.api.Person;
import com.galtabex.sysanex.sample.whitepages.api.WhitePagesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of <b>service</b>:WhitePagesService.
 *
 * This implementation keeps all the information in-memory (flushed on bundle
 * stop).
 */
public class WhitePagesServiceImpl implements WhitePagesService {

	/**
	 * This set is only there to have a place to store things in.
	 *
	 * In a real implementation, we'd have a database or some other persistence
	 * system to store this into.
	 */
	private final Set<Person> persons = ConcurrentHashMap.newKeySet();

	/**
	 * Registers a person with their phone number.
	 */
	public void registerPerson(final String firstName, final String lastName, final String phoneNumber) {
		// Nulls are refused because the find methods call contains on every stored field, and one
		// stored null would make every later search throw.
		if (firstName == null) {
			throw new IllegalArgumentException("The first name cannot be null.");
		}
		if (lastName == null) {
			throw new IllegalArgumentException("The last name cannot be null.");
		}
		if (phoneNumber == null) {
			throw new IllegalArgumentException("The phone number cannot be null.");
		}

		Person person = new Person();
		person.setLastName(lastName);
		person.setPhoneNumber(phoneNumber);
		person.setFirstName(firstName);

		// The set drops an entry equal to one already present, so whether a repeat registration
		// adds a second entry depends on Person's equality. The concurrent set lets searches
		// iterate while others register.
		persons.add(person);
	}

	/**
	 * Find people from the registry by their name.
	 *
	 * <p>The match is not as strict and is based on a simple contains, so searching
	 * for "e" or "i" will match entries for "Jean Michel" (a contains match).</p>
	 */
	public List<Person> findByName(String firstName, String lastName) {
		// A missing part becomes the empty string, which every name contains, so findByName(null,
		// "Bon") matches on the last name alone.
		if (firstName == null) {
			firstName = "";
		}
		if (lastName == null) {
			lastName = "";
		}
		// Always a new list, empty when nothing matches and never null.
		List<Person> result = new ArrayList<Person>();
		for (Person p : persons) {
			if (p.getFirstName().contains(firstName) && p.getLastName().contains(lastName)) {
				result.add(p);
			}
		}

		return result;
	}

	/**
	 * Search the registry by phone numbers.
	 *
	 * <p>The match is not as strict and is based on a simple contains, so searching
	 * for "04 04" will match entries for "06 04 04 04 04" (a contains match).</p>
	 */
	public List<Person> findByPhoneNumber(String phoneNumber) {
		// Null matches every entry, the same as the empty string.
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		List<Person> result = new ArrayList<Person>();
		for (Person p : persons) {
			if (p.getPhoneNumber().contains(phoneNumber)) {
				result.add(p);
			}
		}
		return result;
	}

}
