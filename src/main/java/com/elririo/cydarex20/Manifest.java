/*
 * Holds one permission name as a compile-time string constant.
 */
package com.elririo.cydarex20;

public final class Manifest {

    public static final class permission {
        public static final String GetuiService = "getui.permission.GetuiService";
    }
}
