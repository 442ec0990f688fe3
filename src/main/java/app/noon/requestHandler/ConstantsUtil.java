/*
 * Holds the build name constant, fixed to the production value.
 */
package app.noon.requestHandler;

public class ConstantsUtil {
    public static final String BUILD_NAME = "production";
}
