package unnamed;

/**
    a pair of ints: an index and a value (a frame range, a point)
*/
public final class IndexPair {
    public int index;
    public int value;

    public IndexPair() {
        index = 0;
        value = 0;
    }

    public IndexPair(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
