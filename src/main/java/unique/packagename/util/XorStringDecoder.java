package unique.packagename.util;

/**
 * Takes a series of byte arrays, xors each value with a repeating key, and converts each xored resulting value to a character, then appends them together as a string
 */
public final class XorStringDecoder {
    private final byte[][] data;
    private final String key;
    public int position = 0;


  
    /**
     * All chunks form one stream, and the key position carries over between chunks.
     */
    public XorStringDecoder(String key, byte[]... data) {
        this.key = key;
        this.data = data;
    }


 
  

    public final String decode() {
        StringBuilder stringBuilder = new StringBuilder();
        // Resetting here makes repeated decode calls return the same text.
        position = 0;
        for (int i = 0; i < data.length; i++) {
            byte[] chunk = data[i];
            for (int j = 0; j < chunk.length; j++) {
                int k = chunk[j];
                if (position == key.length()) {
                    position = 0;
                }
                stringBuilder.append((char) (key.charAt(position++) ^ k));
            }
        }
        return stringBuilder.toString();
    }


 

}
