/*
 * Pair whose constructor sets both the key and the value.
 */
package app.net.pair;

public class NamedPair extends Pair {
    public NamedPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
