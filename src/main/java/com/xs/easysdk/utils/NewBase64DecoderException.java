/*
 * Checked exception signalling a base64 decoding failure, with an optional message.
 */
package com.xs.easysdk.utils;

/**
 * BASE64解码异常
 */

public class NewBase64DecoderException extends Exception {
	private static final long serialVersionUID = 1L;

	public NewBase64DecoderException() {
		super();
	}

	public NewBase64DecoderException(String message) {
		super(message);
	}
}
