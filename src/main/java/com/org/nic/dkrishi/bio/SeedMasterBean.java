/*
 * Holds a seed's id and name as strings. The one-argument constructor sets only the name, so the
 * id stays null until setSeedid is called.
 */
package com.org.nic.dkrishi.bio;

public class SeedMasterBean {

	private String Seedid;
	private String SeedName;

	public SeedMasterBean(String SeedName) {
		this.SeedName = SeedName;
	}

	public SeedMasterBean(String Seedid, String SeedName) {
		this.Seedid = Seedid;
		this.SeedName = SeedName;
	}

	public String getSeedid() {
		return Seedid;
	}

	public void setSeedid(String seedid) {
		Seedid = seedid;
	}

	public String getSeedName() {
		return SeedName;
	}

	public void setSeedName(String seedName) {
		SeedName = seedName;
	}

}
