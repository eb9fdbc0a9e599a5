/*
 * Exposes one custom permission name as a constant for Java code.
 */
package com.sylaro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sylaro.permission.C2D_MESSAGE";
    }
}
