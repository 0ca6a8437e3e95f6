/* Stand-in for the Getui push SDK's response handler (outside code): it keeps the last response. */
package com.igexin.push.core.a;

public class f_2 {
	private static final f_2 sInstance = new f_2();
	public byte[] response = null;

	public static f_2 a() {
		return sInstance;
	}

	public void a(byte[] response) {
		this.response = response;
	}
}
