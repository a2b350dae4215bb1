package com.galtabex.sysanex.sample.whitepages.api;

import java.util.List;

/**
 * <p>
 * White pages registry that records people and phone numbers.
 * </p>
 *
 * <p>
 * This registry is fairly simple and records a person's name and a phone
 * number.
 * </p>
 *
 */
public interface WhitePagesService {
	/**
	 * Implementations in this program reject null when registering; the find methods treat null as
	 * matching anything.
	 */
	public void registerPerson(String firstName, String lastName, String phoneNumber);
	public List<Person> findByName(String firstName, String lastName);
	public List<Person> findByPhoneNumber(String phoneNumber);
}
