package com.sohu.auto.location;

/**
 * Define Android resources number for module.
 *
 */
public final class R {

    public static final class string {
        public static final int app_name = 2131296465;

        // Location
        public static final int location_error = 2131296621;
        public static final int location_locating = 2131296624;
    }

}
