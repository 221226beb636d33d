/*
 * Collects permission name strings as constants: two defined under the app's own package and one
 * Android platform permission.
 */
package com.elbefen.qdd;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.elbefen.qdd.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.elbefen.qdd.permission.PROCESS_PUSH_MSG";
        public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
    }

}
