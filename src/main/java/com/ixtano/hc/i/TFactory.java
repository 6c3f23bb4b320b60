package com.ixtano.hc.i;

public class TFactory {

    /**
     * A new instance of the named class, or null when the class is absent or cannot be made.
     */
    public static Object getClass(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
