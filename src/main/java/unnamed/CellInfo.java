package unnamed;

/**
    data holder for a typed point of a sprite frame; this is a struct
*/
public final class CellInfo {
    public short kind;
    public int offsetX;
    public int offsetY;
}
