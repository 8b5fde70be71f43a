/*
 * Fixed ring of objects created up front and handed out round-robin. acquire looks only at the
 * next slot; if that slot is busy it returns an untracked new object. release finds the entry by
 * identity and marks it free. create() runs inside this constructor, before the subclass's own
 * fields are set.
 */
package handwrite.stroke;

import android.util.Log;

public abstract class ObjectPool<T> {

    public final PoolEntry<T>[] entries;
    public int cursor;

    public ObjectPool(int holderSize) {
        entries = new PoolEntry[holderSize];
        for (int i = 0; i < holderSize; i++) {
            entries[i] = new PoolEntry<>(create());
        }
    }

    public void release(T target) {
        for (PoolEntry<T> entry : entries) {
            if (entry.value == target) {
                entry.available = true;
                break;
            }
        }
    }

    public T acquire() {
        // Wraps at the end, e.g. with 10 entries cursor 9 goes to 0. Since cursor starts at 0, the
        // first acquire returns slot 1.
        cursor = cursor < entries.length - 1 ? cursor + 1 : 0;
        PoolEntry<T> entry = entries[cursor];
        if (entry.available) {
            entry.available = false;
            return entry.value;
        }
        Log.e("FZ_ObjectHolder", "create new Object, the current thread has done too many things, or the holderSize is too small");
        // An object made here has no entry, so releasing it is a no-op.
        return create();
    }

    public abstract T create();

    public static class PoolEntry<T> {
        public T value;
        public boolean available;

        public PoolEntry(T value) {
            this.value = value;
            this.available = true;
        }
    }

}
