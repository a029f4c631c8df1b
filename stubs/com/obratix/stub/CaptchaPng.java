/*
 * Part of the stand-in for the game's servers (see GameServer): draws an image captcha's digits
 * into a small PNG (3x5 pixel glyphs, scaled), encoded by hand so no font or AWT is needed.
 */
package com.obratix.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CaptchaPng {

    /** Rows of each digit, 3 bits a row, high bit on the left. */
    private static final int[][] GLYPHS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}
    };
    private static final int SCALE = 4;
    private static final int MARGIN = 4;

    private CaptchaPng() {
    }

    /** A PNG showing the digits of code, dark on light. */
    static byte[] draw(String code) {
        int width = MARGIN * 2 + code.length() * 4 * SCALE;
        int height = MARGIN * 2 + 5 * SCALE;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean ink = false;
                int cx = x - MARGIN;
                int cy = (y - MARGIN) / SCALE;
                if (cx >= 0 && y >= MARGIN && cy < 5) {
                    int index = cx / (4 * SCALE);
                    int column = (cx % (4 * SCALE)) / SCALE;
                    if (index < code.length() && column < 3) {
                        int digit = code.charAt(index) - '0';
                        ink = digit >= 0 && digit <= 9 && (GLYPHS[digit][cy] & (4 >> column)) != 0;
                    }
                }
                int p = y * (1 + width * 3) + 1 + x * 3;
                raw[p] = (byte) (ink ? 0x20 : 0xF0);
                raw[p + 1] = (byte) (ink ? 0x30 : 0xF0);
                raw[p + 2] = (byte) (ink ? 0x80 : 0xE0);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
                z.write(raw);
            }
            chunk(png, "IDAT", data.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
