/*
 * Builds marker strings and recognizes them, and tests single bits of an int flag word.
 */
package app.encryption;

public class EncryptionParams {

    /**
     * The nanoTime suffix usually differs between calls, but distinct results are not guaranteed.
     */
    public static String generateEncryptionParams() {
        return "encryption_params_" + System.nanoTime();
    }

    /**
     * String.valueOf turns null into "null", so a null argument returns false instead of throwing.
     */
    public static boolean isEncryptionParams(Object data) {
        return String.valueOf(data).contains("encryption_params");
    }

    /**
     * Each check masks one bit. For example, 5 (binary 101) passes this check and isFlag4Set but
     * fails isFlag2Set, because 5 & 2 is 0.
     */
    public static boolean isFlag1Set(int resultFlag) {
        return (resultFlag & 0B01) == 0B01;
    }

    public static boolean isFlag2Set(int resultFlag) {
        return (resultFlag & 0B10) == 0B10;
    }

    public static boolean isFlag4Set(int resultFlag) {
        return (resultFlag & 0B100) == 0B100;
    }

}
