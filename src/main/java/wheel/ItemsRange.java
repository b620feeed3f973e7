/*
 * A mutable span of wheel item numbers, given as a first item and a count.
 */
package wheel;

/**
 * Range of wheel items: count items starting at first.
 */
public class ItemsRange {
    public int first;
    public int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    /** The last item number in the range. */
    public int getLast() {
        // With count 0 this is first - 1, so contains is false for every index.
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    /** Whether item number index lies in the range. */
    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
