// Stand-in for the bank's server: draws the small PNG images that promo and financing entries point at (/img/<name>.png).
package bankserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** A 320x160 RGB banner: a colour from the name, a lighter band and a stripe pattern. */
final class Png {

    private Png() {}

    static final int WIDTH = 320;
    static final int HEIGHT = 160;

    static byte[] banner(String name) {
        int h = name.hashCode();
        int r = 40 + (h & 0x7f), g = 40 + ((h >> 8) & 0x7f), b = 40 + ((h >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < HEIGHT; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < WIDTH; x++) {
                boolean band = y > HEIGHT / 3 && y < 2 * HEIGHT / 3;
                boolean stripe = ((x + y) / 12) % 2 == 0;
                int k = band ? 90 : (stripe ? 20 : 0);
                raw.write(Math.min(255, r + k));
                raw.write(Math.min(255, g + k));
                raw.write(Math.min(255, b + k));
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(WIDTH);
            d.writeInt(HEIGHT);
            d.writeByte(8); // bit depth
            d.writeByte(2); // colour type: RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(z)) {
                raw.writeTo(deflate);
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
