package com.Doyodo.Piraten;

import java.io.IOException;
import java.io.InputStream;

/**
 * The level's screen geometry, the text clip box, and access to the game's data files.
 */
public class CLevel
{
    public static int offsetX;
    public static int offsetY;
    public static int screenWidth;
    public static int screenHeight;
    public static int marginRight;
    public static int marginBottom;
    // The box that text drawn over it leaves out.
    public static short clipLeft;
    public static short clipRight;
    public static short clipTop;
    public static short clipBottom;
    public static char[] charBuffer = new char[1];

    /**
     * The named file from the app's assets; a leading "/" (the J2ME root) is dropped. Throws when
     * the file is missing.
     */
    public static InputStream openStream(final String name) throws IOException {
        return Piraten.instance.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * The named file's bytes, or null when it is missing; the flag is not used here.
     */
    public static byte[] loadBytes(final String name, final boolean flag) {
        try (InputStream inputStream = openStream(name)) {
            return inputStream.readAllBytes();
        }
        catch (IOException ex) {
            return null;
        }
    }
}
