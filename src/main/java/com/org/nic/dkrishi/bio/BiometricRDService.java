package com.org.nic.dkrishi.bio;

/**
 * The seed issue's fingerprint capture: as BiometricRDServiceLogin, and shows whose finger is
 * captured from the preferences SeedToFarmers writes (Uid_name_self_or_family, Uid_self_or_family).
 */
public class BiometricRDService extends BiometricRDServiceLogin {

	@Override
	String captureMsg() {
		return "Place the finger of "
				+ pref.getString("Uid_name_self_or_family", "") + " ("
				+ Utils.adhaarMask(pref.getString("Uid_self_or_family", ""))
				+ ") on the device";
	}
}
