/*
 * Reads a packed string resource: a little-endian count, then for each entry a skipped 4-byte
 * field and a little-endian length, then the entries in order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class Loader {
  private int count = 0;
  private int[] lengths = null;
  PackedString[] entries = null;

  public final void load(String path) {
    try {
      this.count = 0;
      this.entries = null;
      // path.getClass() is String.class, so the path is resolved as a resource against that class.
      DataInputStream input = new DataInputStream(path.getClass().getResourceAsStream(path));
      this.count = GameUtil.readIntStream(input);
      // A count of zero or less leaves entries null, since it was cleared above.
      if (this.count > 0) {
        this.lengths = new int[this.count];

        for (int i = 0; i < this.count; ++i) {
          input.readInt();
          this.lengths[i] = GameUtil.readIntStream(input);
        }

        this.entries = new PackedString[this.count];

        for (int i = 0; i < this.count; ++i) {
          this.entries[i] = new PackedString(input, this.lengths[i]);
        }
      }

      input.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }

  }
}
