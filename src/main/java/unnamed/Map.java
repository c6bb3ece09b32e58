/*
 * An empty final class that declares nothing beyond the implicit default constructor.
 */
package unnamed;

public final class Map {
}
