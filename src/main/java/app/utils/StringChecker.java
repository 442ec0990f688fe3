package app.utils;

/**
 * Null-safe emptiness check for the strings the app stores and receives.
 */
public class StringChecker {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
