package com.galtabex.sysanex.sample.whitepages.api;

/**
 * <p>
 * A person recorded in the white pages registry: a name and a phone number.
 * </p>
 *
 */
public class Person {
	/**
	 * Fields stay null until set, and the setters store any value given, null included, without
	 * checking.
	 */
	private String firstName;
	private String lastName;
	private String phoneNumber;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
