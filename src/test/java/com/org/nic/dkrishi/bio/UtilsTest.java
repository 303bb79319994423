/*
 * Checks the app's small helpers: Verhoeff check-digit validation of Aadhaar numbers, masking that
 * keeps the last four digits, MD5 and SHA-256 as lowercase hex, and a device id that is still
 * non-null without phone permission.
 */
package com.org.nic.dkrishi.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void verhoeffAcceptsOnlyACorrectCheckDigit() {
		assertTrue(Verhoeff.validateVerhoeff("234567890124"));
		// The two numbers differ only in the final check digit, so one digit decides; empty input
		// and a non-digit are refused as well.
		assertFalse(Verhoeff.validateVerhoeff("234567890123"));
		assertFalse(Verhoeff.validateVerhoeff(""));
		assertFalse(Verhoeff.validateVerhoeff("23456789012A"));
	}

	@Test
	public void adhaarMaskShowsOnlyTheLastFourDigits() {
		assertEquals("XXXXXXXX0124", Utils.adhaarMask("234567890124"));
		assertEquals("", Utils.adhaarMask(""));
	}

	@Test
	public void hashesAreLowercaseHex() {
		// These are the well-known digests of "abc", so a wrong byte order or uppercase hex would
		// fail.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				Utils.sha256("abc"));
	}

	@Test
	public void deviceIdWithoutPhonePermissionIsStillAString() {
		assertNotNull(Utils.GetIMEINO(RuntimeEnvironment.getApplication()));
	}
}
