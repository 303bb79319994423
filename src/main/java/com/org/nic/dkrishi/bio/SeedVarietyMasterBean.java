/*
 * Holds a seed variety's id and name as plain strings, both set by the single constructor and
 * replaceable through setters. No validation or conversion is applied, so null or empty values are
 * stored as given.
 */
package com.org.nic.dkrishi.bio;

public class SeedVarietyMasterBean {

	private String SeedVarietyid;
    private String SeedVarietyName;

	public SeedVarietyMasterBean( String SeedVarietyid, String SeedVarietyName) {
		this.SeedVarietyid = SeedVarietyid;
		this.SeedVarietyName = SeedVarietyName;
	}

	public String getSeedVarietyid() {
		return SeedVarietyid;
	}

	public void setSeedVarietyid(String seedVarietyid) {
		SeedVarietyid = seedVarietyid;
	}

	public String getSeedVarietyName() {
		return SeedVarietyName;
	}

	public void setSeedVarietyName(String seedVarietyName) {
		SeedVarietyName = seedVarietyName;
	}

}
