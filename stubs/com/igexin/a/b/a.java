/* Stand-in for the Getui push SDK's body encoding (outside code): the bytes pass unchanged. */
package com.igexin.a.b;

public class a {
	public static byte[] b(byte[] data) {
		return data;
	}
}
