/*
 * Loads game data: it pulls length-prefixed chunks from a resource file, decodes strings and
 * nested byte or short arrays from a chunk through a shared read cursor, and cuts images into
 * frames or 16-pixel tiles with a transform. Every read method advances readPos, so the caller
 * must set it to the start of a structure and call the methods in the order the data was written.
 * Array counts are stored as a signed byte biased by 100, so a stored -100 means an empty array
 * and 27 means 127.
 */
package com.renrelix.snow;

import app.graphics.CanvasPainter;
import app.graphics.Image;
import app.midp.core.Assets;
import com.renrelix.graphics.Drawer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ResourceLoader {

  Drawer drawer;
  CanvasPainter graphics;
  int[] flagCodes = {0, 8372, 8192, 180, 8462, 270, 90, 8282};
  static short[] transformCodes = new short[]{0, 90, 180, 270, 8192, 8282, 8372, 8462};
  /**
   * Entries pair by index with transformCodes; for example, index 2 pairs 180 with 3, the code
   * GraphicsDrawer derives for 180.
   */
  private static int[] transformTable = new int[]{0, 6, 3, 5, 2, 7, 1, 4};
  int[] spriteSizes = {20, 36, 24, 40, 20, 24, 36, 40};
  /**
   * Cursor into the byte array passed to the read methods; each one reads from it and leaves it
   * just past what it consumed.
   */
  int readPos;

  public static Image createImage(int w, int h) {
    return Image.createBlank(w, h);
  }

  /**
   * Width and height are cut back so the region ends at the image edge; transform is an index 0..7
   * into transformTable, not a raw transform code.
   */
  public static Image cropImage(Image img, int x, int y, int w, int h,
      int transform) {
    return Image.cropBitmap(img, x, y, w + x > img.getWidth()
        ? img.getWidth() - x : w, y + h > img.getHeight() ? img.getHeight()
        - y : h, transformTable[transform]);
  }

  /**
   * Reads length big-endian UTF-16 units starting at offset, two bytes per char.
   */
  public static String readUtf16(byte[] data, int offset, int length) {
    int c;
    StringBuffer text = new StringBuffer();
    for (c = 0; c < length; c++) {
      // Big-endian, unlike readShortArray1 and readShortArray2, which take the low byte first.
      text.append((char) ((data[offset + (c << 1)] << 8) | data[offset + (c << 1) + 1] & 0x00FF));
    }
    return text.toString();
  }

  public static void drawImage(Drawer drawer, Image img, int x, int y,
      int anchor, int transform) {
    drawer.drawRegion(img, x, y, anchor, transform);
  }

  public static Image[] cutFrames(Image img, short[][] regions) {
    final int count = regions.length;
    Image[] frames = new Image[count];
    try {
      for (int i = 0; i < count; i++) {
        // Region values are stored biased by 100, like the array counts; if a crop throws, the
        // loop stops and the later frames stay null.
        frames[i] = ResourceLoader.cropImage(img, regions[i][0] + 100, regions[i][1] + 100,
            regions[i][2] + 100, regions[i][3] + 100, 0);
      }
    } catch (Exception err) {
      err.printStackTrace();
    }
    return frames;
  }

  public static Image cutTile(Image img, int tileIndex, int width, int height, int flags) {
    // Tiles per row is the image width divided by 16; for example, a 64-wide image with tileIndex
    // 5 gives column 1, so x = 16 and y = 1 * height.
    return cropImage(img, (tileIndex % (img.getWidth() / 16) << 4), (tileIndex / (img.getWidth() / 16) * height), 16, 16, flags);
  }

  public final void drawRegion(Image image, int x, int y, int transform,
      int anchor) {
    // Drawer takes the anchor before the transform.
    drawer.drawRegion(image, x, y, anchor, transform);
  }

  public final byte[] readChunk(String filePath, int idx) {
    byte[] data = null;
    try {
      DataInputStream reader = new DataInputStream(
          Assets.openResource(getClass(), "/" + filePath));
      // The first byte is skipped, then each earlier chunk is skipped by its big-endian 2-byte
      // length; any failure returns null.
      reader.readByte();
      for (byte i = 0; i < idx; i++) {
        reader.skip(reader.readShort());
      }
      data = new byte[reader.readShort()];
      reader.read(data);
      reader.close();
    } catch (Exception err) {
    }
    return data;
  }

  public final String[] readLines(String input) {
    Vector items = new Vector();
    String[] arr;
    String str = "";
    byte[] buf;
    String dat;
    InputStream in;
    int i;
    dat = "/doc/" + input;
    try {
      in = Assets.openResource(getClass(), dat);
      buf = new byte[ in.available()];
      in.skip(2);
      in.read(buf);
      in.close();

      // two bytes per character, low byte first
      StringBuffer stringBuffer = new StringBuffer("");
      for (i = 0; i < buf.length;) {
        stringBuffer.append((char) ((buf[i++] < 0 ? buf[i - 1] + 256
            : buf[i - 1]) + ((buf[i++] < 0
            ? buf[i - 1] + 256
            : buf[i - 1]) << 8)));
      }
      str = stringBuffer.toString();
    } catch (IOException err) {
      err.printStackTrace();
      str = "";
    }

    try {
      // Lines split on '\n'; at each newline i equals idx, so the substring stops one char short,
      // and "ab\r\ncd\r\n" yields "ab" and "cd". Text after the last newline is not added.
      int len = 0;
      i = 0;
      for (int idx = 0; idx < str.length(); idx++) {
        if (str.charAt(idx) == '\n' || idx == str.length()) {
          items.addElement(str.substring(len, i - 1));
          len = i + 1;
        }
        i++;
      }
      arr = new String[items.size()];
      for (i = 0; i < items.size(); i++) {
        arr[i] = (String) items.elementAt(i);
      }
    } catch (Exception err) {
      err.printStackTrace();
      arr = null;
    }
    return arr;
  }

  public final String[] readStrings(byte[] data) {
    // Each string is a length byte L followed by 2L bytes, so readPos moves by 2L + 1; the count
    // byte is biased by 100.
    String[] strings = new String[data[readPos++] + 0x64];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = readUtf16(data, readPos + 1, data[readPos]);
      readPos += (data[readPos] << 1) + 1;
    }
    return strings;
  }

  public final String[][] readStringGrid(byte[] data) {
    // A grid is a biased row count followed by that many complete readStrings blocks.
    String[][] grids = new String[data[readPos++] + 0x64][];
    for (int i = 0; i < grids.length; i++) {
      grids[i] = readStrings(data);
    }
    return grids;
  }

  public final byte[][][][] readByteArray4(byte[] data) {
    byte[][][][] arrays = new byte[data[readPos++] + 0x64][][][];
    for (int i = 0; i < arrays.length; i++) {
      arrays[i] = readByteArray3(data);
    }
    return arrays;
  }

  public final byte[][][] readByteArray3(byte[] data) {
    byte[][][] arrays = new byte[data[readPos++] + 0x64][][];
    for (int i = 0; i < arrays.length; i++) {
      arrays[i] = readByteArray2(data);
    }
    return arrays;
  }

  public final byte[][] readByteArray2(byte[] data) {
    byte[][] arrays = new byte[data[readPos++] + 0x64][];
    for (int i = 0; i < arrays.length; i++) {
      arrays[i] = new byte[data[readPos++] + 0x64];
      for (int ii = 0; ii < arrays[i].length; ii++) {
        arrays[i][ii] = data[readPos++];
      }
    }
    return arrays;
  }

  public final byte[] readByteArray1(byte[] data) {
    byte[] arr = new byte[data[readPos++] + 0x64];

    for (int i = 0; i < arr.length; i++) {
      arr[i] = data[readPos++];
    }
    return arr;
  }

  public final short[] readShortArray1(byte[] data) {
    short[] arr = new short[data[readPos++] + 0x64];
    for (int i = 0; i < arr.length; i++) {
      // Low byte first: Java evaluates the left readPos++ first, so bytes 0x34, 0x12 give 0x1234.
      arr[i] = (short) ((data[readPos++] & 0xFF) | ((data[readPos++] & 0xFF) << 8));
    }
    return arr;
  }

  public final short[][] readShortArray2(byte[] data) {
    short[][] arrays = new short[data[readPos++] + 0x64][];
    for (int i = 0; i < arrays.length; i++) {
      arrays[i] = new short[data[readPos++] + 0x64];
      for (int ii = 0; ii < arrays[i].length; ii++) {
        arrays[i][ii] = (short) ((data[readPos++] & 0xFF) | ((data[readPos++] & 0xFF) << 8));
      }
    }
    return arrays;
  }

  public final short[][][] readShortArray3(byte[] data) {
    short[][][] arrays = new short[data[readPos++] + 0x64][][];
    for (int i = 0; i < arrays.length; i++) {
      arrays[i] = readShortArray2(data);
    }
    return arrays;
  }
}
