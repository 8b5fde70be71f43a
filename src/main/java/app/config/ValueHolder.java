/*
 * A mutable generic box pairing one value with a count, a flag and a label, all exposed as public
 * fields.
 */
package app.config;

public class ValueHolder<T> {
    public int count;
    public boolean flagged;
    public String label;

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
