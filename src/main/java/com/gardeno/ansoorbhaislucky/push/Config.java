package com.gardeno.ansoorbhaislucky.push;

/**
 * Global configuration file for using constant values throughout the
 * application.
 *
 */
public interface Config {

	/**
	 * Lookup key for the message entry in a received push payload.
	 */
	public static final String MESSAGE_KEY = "message";
	// Google project id
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

}
