/*
 * Encodes an 8-bit RGB PNG in memory: unfiltered rows are deflated into one IDAT chunk after IHDR,
 * and IEND comes last. Each channel of the frame colour lies halfway to 255, so "#204060" gets the
 * frame "#8F9FAF".
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in servers: draws the block and banner pictures as real PNG files, one solid colour with
 * a lighter frame so that pictures of different blocks tell apart.
 */
final class Png {

    private Png() {
    }

    /** colour as "#RRGGBB"; anything else gives grey. */
    static byte[] solid(int width, int height, String colour) {
        int rgb = 0x808080;
        if (colour != null && colour.matches("#[0-9A-Fa-f]{6}")) {
            rgb = Integer.parseInt(colour.substring(1), 16);
        }
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int fr = (r + 255) / 2;
        int fg = (g + 255) / 2;
        int fb = (b + 255) / 2;
        int frame = Math.max(2, Math.min(width, height) / 16);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    boolean edge = x < frame || y < frame || x >= width - frame || y >= height - frame;
                    raw.write(edge ? fr : r);
                    raw.write(edge ? fg : g);
                    raw.write(edge ? fb : b);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
            raw.writeTo(deflater);
            deflater.close();

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type: RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", zipped.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
