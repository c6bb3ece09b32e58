/*
 * Loads 60 AnimationData entries at construction from resources named prefix plus index plus
 * ".dat", so a prefix "a" reads "a0.dat" through "a59.dat". Callers then look entries up by
 * animation id. An IOException stops the loop and is printed, leaving that slot and all later
 * slots null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceBank {
    
    private int count = 0;
    
    private AnimationData[] entries = null;

    public ResourceBank(String prefix) {
        this.count = 0;
        this.entries = null;
        this.loadAll(prefix);
    }

    private void loadAll(String prefix) {
        try {
            this.count = 60;
            this.entries = new AnimationData[this.count];

            for(int index = 0; index < this.count; ++index) {
                String path = (new StringBuffer(String.valueOf(prefix))).append(index).append(".dat").toString();
                DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
                this.entries[index] = new AnimationData(stream);
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns the last entry when no entry matches
    public final AnimationData find(int id) {
        AnimationData entry = null;

        for(int index = 0; index < this.count; ++index) {
            // A linear scan; when ids are duplicated, the lowest index wins.
            if((entry = this.entries[index]).getAnimId() == id) {
                break;
            }
        }

        return entry;
    }
}
