/*
 * Builds a fixed list of 24 ActorStats built with ids 0 to 23 and finds them by type.
 */
package unnamed;

import java.util.Vector;

public final class ItemTable {
  private Vector items = null;

  public ItemTable() {
    this.items = new Vector();
    this.populate();
  }

  private void populate() {
    try {
      for (int i = 0; i < 24; ++i) {
        ActorStats a = new ActorStats(i);
        this.items.addElement(a);
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  public final ActorStats findById(int id) {
    for (int i = 0; i < this.items.size(); ++i) {
      if (((ActorStats) this.items.elementAt(i)).getType() == id) {
        return (ActorStats) this.items.elementAt(i);
      }
    }
    // An unknown type falls back to the first entry rather than null; an empty list would throw
    // here instead.
    return (ActorStats) this.items.elementAt(0);
  }
}
