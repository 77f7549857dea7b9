/*
 * Declares one permission name string constant under this app's package.
 */
package com.garvetix.bvengers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvetix.bvengers.permission.C2D_MESSAGE";
    }
}
