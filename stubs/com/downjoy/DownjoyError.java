/* Stand-in for the Downjoy platform SDK's error (outside code): it carries its code. */
package com.downjoy;

public class DownjoyError {
	private final int mErrorCode;

	public DownjoyError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}
}
