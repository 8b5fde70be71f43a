/*
 * Mutable key/value holder of two public strings, both null until assigned.
 */
package app.net.pair;

public class Pair {
    public String key;
    public String value;
}
