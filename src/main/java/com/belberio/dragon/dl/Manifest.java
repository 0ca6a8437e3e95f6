/*
 * Holds one custom permission name as a compile-time string constant for the app's push service.
 */
package com.belberio.dragon.dl;

public final class Manifest {
    public static final class permission {
        public static final String dragon = "getui.permission.GetuiService.com.belberio.dragon";
    }
}
