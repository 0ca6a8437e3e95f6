/* Stand-in for the Getui push SDK's base request (outside code): nothing is sent; the body is
   kept where a caller can read it. */
package com.igexin.push.f.a;

public abstract class b {
	public final String url;
	public byte[] body = null;

	public b(String url) {
		this.url = url;
	}

	public void b(byte[] body) {
		this.body = body;
	}

	public abstract int b();

	public abstract void a(byte[] response);
}
