package com.talvador.Api;

/**
 * A failed Talvador call: a code (such as "D100"), the reason (the cause's text) and the message
 * that a screen shows.
 */
public class TalvadorException extends Exception {

	private String code;
	private String reason;
	private String message;

	public void setCode(String code) {
		this.code = code;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return code + ": " + message + " (" + reason + ")";
	}
}
