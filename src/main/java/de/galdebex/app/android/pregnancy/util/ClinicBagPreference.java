/*
 * Holds one entry of a list that is either a titled item with a description and id, or a separator
 * carrying only a title; isSeperator tells the two kinds apart.
 */
package de.galdebex.app.android.pregnancy.util;

public class ClinicBagPreference {

	private String title;
	private String description;
	private int id;
	private boolean seperator;
	
	public ClinicBagPreference(String title, String description, int id) {
		super();
		this.title = title;
		this.description = description;
		this.id = id;
		this.seperator = false;
	}
	
	/**
	 * In the separator form, description stays null and id stays 0.
	 */
	public ClinicBagPreference(String title) {
		super();
		this.title = title;
		this.seperator = true;
	}
	
	public boolean isSeperator() {
		return seperator;
	}
	
	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}
	
}
