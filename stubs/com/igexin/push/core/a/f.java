/* Stand-in for the Getui push SDK's response handler (outside code): it keeps the last response. */
package com.igexin.push.core.a;

public class f {
	private static final f sInstance = new f();
	public byte[] response = null;

	public static f a() {
		return sInstance;
	}

	public void a(byte[] response) {
		this.response = response;
	}
}
