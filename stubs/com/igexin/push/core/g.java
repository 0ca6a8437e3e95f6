/* Stand-in for the Getui push SDK's core state (outside code): the client id and the app id. */
package com.igexin.push.core;

public class g {
	public static String u = null;
	public static String c = null;
}
