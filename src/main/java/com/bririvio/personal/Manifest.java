/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.bririvio.personal;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String ACCESS = "com.lanbelia.android.provider.ACCESS";
    }
}
