package com.renrelix.snow;

import app.graphics.Image;

/**
 * The game's state: the resources from the packed data's first chunk, and the current stage (its
 * map and sprites) from the chunk after it. screenState 3 means a stage is ready to draw.
 */
public class Game extends ResourceLoader {

  static final String DATA_FILE = "game.dat";
  /** The map is 15 columns by 20 rows of 16 px cells, the 240x320 screen. */
  static final int MAP_COLUMNS = 15, MAP_ROWS = 20;

  int stageStep;
  int screenState;
  byte[][] spriteTemplates;
  byte[][] tileFlags;
  byte[][] tileFlagTable;

  int stageCount;
  int stage;
  Image[] spriteFrames;
  TileMap tileMap;
  byte[][] map;
  /** Rows of {template, count}: count sprites in formation from that template. */
  byte[][] spriteGroups;
  Sprite[] sprites = new Sprite[0];

  public Game(GameScreen screen) {
    tileMap = new TileMap(screen);
  }

  /** Chunk 0: the stage count, the sprite templates, the tile flag table and the sprite frames. */
  void loadResources() {
    byte[] data = readChunk(DATA_FILE, 0);
    // readPos is shared by all chunks, so it starts at 0 again. The reads must follow the chunk's
    // layout: count, templates, flag table, then frame regions.
    readPos = 0;
    // The count is one signed byte, so it goes up to 127, and 0 would make nextStage divide by
    // zero.
    stageCount = data[readPos++];
    spriteTemplates = readByteArray2(data);
    tileFlagTable = readByteArray2(data);
    short[][] frameRegions = readShortArray2(data);
    spriteFrames = cutFrames(Image.load("/sprites.png"), frameRegions);
  }

  /** Chunk stage + 1: the map, then the sprite groups. */
  void loadStage() {
    // Stage n is in chunk n + 1, so stage 0 reads chunk 1.
    byte[] data = readChunk(DATA_FILE, stage + 1);
    readPos = 0;
    map = tileMap.decodeMap(data, MAP_COLUMNS, MAP_ROWS);
    spriteGroups = readByteArray2(data);
  }

  void startStage() {
    loadStage();
    // The first pass adds up the counts so the array fits exactly. For example, groups {{2, 3},
    // {5, 1}} give 4 sprites: template 2 with idx 0..2, then template 5 with idx 0.
    int total = 0;
    for (int i = 0; i < spriteGroups.length; i++) {
      total += spriteGroups[i][1];
    }
    Sprite[] made = new Sprite[total];
    int n = 0;
    for (int i = 0; i < spriteGroups.length; i++) {
      for (int idx = 0; idx < spriteGroups[i][1]; idx++) {
        made[n++] = new Sprite(this, spriteGroups[i][0], idx);
      }
    }
    // The new array is only put in place once it is full, so render never walks slots that are
    // still null.
    sprites = made;
    stageStep = 0;
  }

  /** After the last stage comes the first again. */
  void nextStage() {
    // With stageCount 3 the stages go 0, 1, 2, 0.
    stage = (stage + 1) % stageCount;
    startStage();
  }

  void resetGame() {
    // Nothing is loaded here, and finishGame follows this with startStage.
    stage = 0;
    stageStep = 0;
  }

  /** Ends the game and starts it again from the first stage. */
  void finishGame() {
    resetGame();
    startStage();
  }

  void setupSprite(Sprite sprite, int state) {
    sprite.state = state;
  }

  Image loadTileImage(int index) {
    // Index 3 loads "/tile3.png".
    return Image.load("/tile" + index + ".png");
  }
}
