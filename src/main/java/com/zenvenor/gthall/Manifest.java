/*
 * Exposes one custom permission name as a string constant for code lookups.
 */
package com.zenvenor.gthall;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenvenor.gthall.permission.JPUSH_MESSAGE";
    }
}
