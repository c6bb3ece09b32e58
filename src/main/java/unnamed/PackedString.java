/*
 * Reads a fixed number of 16-bit characters from a stream into text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class PackedString {
    private int length;
    public String text;

    // Constructor
    public PackedString(DataInputStream input, int length) {
        this.length = length;
        // A length of zero or less reads nothing and leaves text null; an IOException also leaves
        // text null.
        if (this.length > 0) {
            readChars(input);
        }
    }

    // Reads the string characters from input
    private void readChars(DataInputStream input) {
        try {
            byte[] data = new byte[this.length * 2]; // Each char is 16 bits
            input.readFully(data);

            // Convert bytes to chars
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < data.length; ) {
                // Each pair is low byte first, so bytes 0x41, 0x00 give 'A'. The 0xFF00 mask drops
                // the sign bits the shift of a signed byte would add.
                char c = (char)((data[i++] & 0xFF) | ((data[i++] << 8) & 0xFF00));
                sb.append(c);
            }
            this.text = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Default constructor
    public PackedString() {
    }
}
