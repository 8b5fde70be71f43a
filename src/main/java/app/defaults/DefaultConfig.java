/*
 * Holds shared numeric defaults as public static fields that are not final, so any code can change
 * them at runtime.
 */
package app.defaults;

public class DefaultConfig {
    public static int retryCount = 3;
    public static int maxCount = 9;
    public static int timeoutSeconds = 30;

    /**
     * Has no initializer, so it starts at 0.
     */
    public static int unitCount;

    public static int stepCount = 4;
    public static int minCount = 2;

    public static int startIndex = 1;

    public static int delayMillis = 3000;

    public static int durationMillis = 1000;

    public static int pageSize = 10;
}
