/*
 * Decodes a tile map from a level chunk. decodeMap reads the header, cuts one 16x16 image per tile
 * type and looks up each type's flag in the game's tileFlagTable. It then fills a columns-by-rows
 * grid of type indices, with -1 wherever no tile was stored. It reads and advances the game's
 * shared readPos, so calls must follow the data order.
 */
package com.renrelix.snow;

import app.graphics.Image;

public class TileMap {

  private byte tileRows;
  private byte tileCols;
  private byte startRow;
  private byte startCol;
  private byte tileCount;
  byte[] tileIndex;
  Image[] images;
  private GameScreen owner;

  public TileMap(GameScreen canvas) {
    this.owner = canvas;
  }

  /**
   * Reads the map header from the shared Game.readPos, then tile images, then the grid. The array
   * is indexed [x][y].
   */
  public final byte[][] decodeMap(byte[] data, int columns, int rows) {
    int r;
    int i;
    int y;
    int x;
    byte lastImageIndex;
    byte[][] tileMap = null;
    try {
      startCol = data[owner.game.readPos++];
      startRow = data[owner.game.readPos++];
      tileCols = data[owner.game.readPos++];
      tileRows = data[owner.game.readPos++];
      owner.game.readPos += 2;
      tileCount = data[owner.game.readPos++];
      Image[] tiles;
      Game game = owner.game;
      byte count = tileCount;
      // Four blocks of tileCount bytes start here: the types' tileIndex values, then image index,
      // tile index and transform; with 3 types at offset 100, they begin at 100, 103, 106 and 109.
      int offset = owner.game.readPos;
      tiles = new Image[count];
      game.tileFlags = new byte[count][2];
      for (i = 0; i < count; i++) {
        game.tileFlags[i][0] = -1;
      }
      byte[] index = new byte[3];
      Image image = null;
      lastImageIndex = -1;

      // per tile: image index, tile index and transform, each in its own block
      for (i = 0; i < count; i++) {
        index[0] = data[offset + count + i];
        index[1] = data[(count << 1) + offset + i];
        index[2] = data[count * 3 + offset + i];
        // An image is reloaded only when the image index changes, so types grouped by image load
        // each image once.
        if (index[0] != lastImageIndex) {
          image = game.loadTileImage(index[0]);
          lastImageIndex = index[0];
        }
        tiles[i] = Game.cutTile(image, index[1], 16, 16, index[2]);

        // Scanning from the end means the lowest matching row of tileFlagTable is the one kept;
        // types with no match keep flag -1.
        for (r = game.tileFlagTable.length - 1; r >= 0; r--) {
          if (index[0] == game.tileFlagTable[r][0] && index[1] == game.tileFlagTable[r][1]) {
            game.tileFlags[i][0] = game.tileFlagTable[r][2];
            game.tileFlags[i][1] = index[2];
          }
        }
      }
      images = tiles;

      count = tileCount;
      offset = owner.game.readPos;
      tileIndex = new byte[count];
      for (i = 0; i < count; i++) {
        tileIndex[i] = data[offset + i];
      }
      tileMap = new byte[columns][rows];
      for (x = 0; x < columns; x++) {
        for (y = 0; y < rows; y++) {
          tileMap[x][y] = -1;
        }
      }
      if (tileCount == 0) {
        images = null;
        return tileMap;
      }
      // Skips all four blocks; the grid that follows is stored row by row and lands at startCol,
      // startRow.
      owner.game.readPos += tileCount << 2;
      for (y = startRow; y < tileRows + startRow; y++) {
        for (x = startCol; x < tileCols + startCol; x++) {
          tileMap[x][y] = data[owner.game.readPos++];
        }
      }
    } catch (Exception err) {
      err.printStackTrace();
    }
    return tileMap;
  }
}
