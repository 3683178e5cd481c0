/*
 * Tests the snow game: the first stage's map, sprites and screen built from the game data, pad and
 * key input, the switches ModeSwitcher makes, ResourceLoader's packed readers and image cutting,
 * TileMap decoding, sprite placement and falling snow. Most tests start the game with Launch,
 * reach the Game through the static first.midlet and read the screen by drawing frames with
 * Launch.frame. The others build a Game or ResourceLoader directly and read assets.
 */
package com.renrelix.snow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.graphics.CanvasPainter;
import app.graphics.Image;
import app.midp.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

  private static Game startGame() throws Exception {
    Launch.start();
    return ((MainMidlet) first.midlet).screen.game;
  }

  @Test
  public void startShowsTheFirstStageFromTheData() throws Exception {
    Game game = startGame();
    // 3 is the state that each ModeSwitcher call below also leaves the game in.
    assertEquals(3, game.screenState);
    assertEquals(0, game.stage);
    assertEquals(-1, game.map[0][5]); // above the stored rectangle
    assertEquals(0, game.map[0][6]);
    assertEquals(-1, game.map[3][6]); // an empty cell in the data
    assertEquals(14, game.sprites.length); // groups of 8 and 6

    Bitmap frame = Launch.frame();
    float s = App.getScaleX();
    int offsetY = (frame.getHeight() - (int) (320 * s)) / 2;
    // Tile rows are 16 units high, so 6 * 16 + 8 is the middle of row 6 and x 8 the middle of
    // column 0, scaled and shifted like the centred game area; that cell holds tile 0.
    assertEquals(0xFFE8EEF4, frame.getPixel((int) (8 * s), offsetY + (int) ((6 * 16 + 8) * s)));
  }

  @Test
  public void padAndKeysMoveTheSpritesAndFireChangesStage() throws Exception {
    Game game = startGame();
    Bitmap frame = Launch.frame(); // lays out the pad
    Sprite sprite = game.sprites[0];
    int x = sprite.posX;
    int ySize = (int) (320 * App.getScaleY());
    int joyY = (frame.getHeight() - ySize) / 2 + ySize - (120 + 15 + 40);
    View surface = Launch.surface();
    // x 110 lies right of the point x 60 that shows the pad's colour, so this touch presses the
    // pad to the right.
    surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110, joyY + 60, 0));
    assertEquals(0xFF8C1E78, Launch.frame().getPixel(60, joyY + 60)); // the pad pressed right
    surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, joyY + 60, 0));
    assertEquals(x + GameScreen.STEP, sprite.posX);

    surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    assertEquals(x, sprite.posX);

    surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    assertEquals(1, game.stage);
    assertEquals(-1, game.map[0][2]); // the second stage starts at column 1
    assertEquals(1, game.map[1][2]);
    assertEquals(15, game.sprites.length);
  }

  @Test
  public void modesEndWithTheirStateAndScreenState3() throws Exception {
    Game game = startGame();
    App.paused = true; // no frames count stageStep meanwhile
    game.screenState = 0;
    new ModeSwitcher(game, 4); // next stage
    assertEquals(3, game.screenState);
    assertEquals(1, game.stage);

    Sprite[] sprites = game.sprites;
    game.stageStep = 9;
    new ModeSwitcher(game, 3); // reload the stage's map only
    assertSame(sprites, game.sprites);
    assertEquals(9, game.stageStep);

    new ModeSwitcher(game, 16); // restart the stage's count
    assertEquals(0, game.stageStep);
    assertEquals(1, game.stage);

    byte[][] templates = game.spriteTemplates;
    new ModeSwitcher(game, 32); // reload resources
    assertNotSame(templates, game.spriteTemplates);
    assertEquals(1, game.stage);

    // game.dat holds two stages, so 4 after stage 1 wraps to stage 0.
    new ModeSwitcher(game, 4); // after the last stage comes the first
    assertEquals(0, game.stage);

    new ModeSwitcher(game, 4);
    game.screenState = 0;
    // Mode 50 also works from screenState 0 and brings back stage 0's 14 sprites.
    new ModeSwitcher(game, 50); // finish: back to the first stage
    assertEquals(3, game.screenState);
    assertEquals(0, game.stage);
    assertEquals(14, game.sprites.length);

    new ModeSwitcher(game, 4);
    new ModeSwitcher(game, 1); // a new game
    assertEquals(0, game.stage);
    assertEquals(0, game.stageStep);
  }

  @Test
  public void packedReaders() throws Exception {
    // ResourceLoader reads through the static App.assetManager; no activity starts in this test,
    // so it is set from the test application.
    App.assetManager = RuntimeEnvironment.getApplication().getAssets();
    ResourceLoader loader = new ResourceLoader();
    assertEquals(2, loader.readChunk("game.dat", 0)[0]); // the stage count
    assertNull(loader.readChunk("missing.dat", 0));
    assertNull(loader.readChunk("game.dat", 9));
    assertArrayEquals(new String[] {"first", "second"}, loader.readLines("lines.txt"));
    assertEquals(0, loader.readLines("missing.txt").length);

    // Counts are stored less 100, as the rows show: -100 is 0, -99 is 1, -98 is 2.
    byte[] data = {
        -99, -98, 7, 8, // byte[][]: 1 row of 2
        -98, 0x34, 0x12, (byte) 0xFF, (byte) 0xFF, // short[]: 2, little-endian
        -99, -99, 2, 0, 'h', 0, 'i', // String[][]: 1 row of 1, "hi"
        -99, -99, -99, 5, // byte[][][]: 1 of 1 row of 1
        -100 // byte[]: empty
    };
    byte[][] bytes = loader.readByteArray2(data);
    assertArrayEquals(new byte[] {7, 8}, bytes[0]);
    assertArrayEquals(new short[] {0x1234, -1}, loader.readShortArray1(data));
    assertEquals("hi", loader.readStringGrid(data)[0][0]);
    assertEquals(5, loader.readByteArray3(data)[0][0][0]);
    assertEquals(0, loader.readByteArray1(data).length);
    // The five readers share readPos, so each starts where the previous one stopped and the last
    // ends at the array's end.
    assertEquals(data.length, loader.readPos);
  }

  @Test
  public void tileMapDecodesHeaderFlagsAndCells() throws Exception {
    Game game = startGame();
    // Each row matches a tile's sheet and its tile in the sheet to a flag; tile 0 (sheet 0, tile
    // 1) matches the first two rows, and tile 1 (tile 3) matches none.
    game.tileFlagTable = new byte[][] {{0, 1, 7}, {0, 1, 9}, {0, 2, 5}};
    byte[] data = {
        1, 0, 2, 1, 0, 0, 2, // start column 1, row 0, 2 columns, 1 row, 2 tiles
        0, 1, // tile numbers
        0, 0, // sheet
        1, 3, // tile in the sheet
        4, 0, // transform
        1, 0 // cells (1,0) and (2,0)
    };
    game.readPos = 0;
    // map is indexed by column, then row; the stored rectangle covers columns 1 and 2 of row 0, so
    // column 0 and row 1 stay -1.
    byte[][] map = game.tileMap.decodeMap(data, 3, 2);
    assertArrayEquals(new byte[] {-1, -1}, map[0]);
    assertArrayEquals(new byte[] {1, -1}, map[1]);
    assertArrayEquals(new byte[] {0, -1}, map[2]);
    assertEquals(7, game.tileFlags[0][0]); // the earliest matching row wins
    // Column 1 of a tile's flags holds its transform byte, 4 for tile 0.
    assertEquals(4, game.tileFlags[0][1]);
    assertEquals(-1, game.tileFlags[1][0]); // no row for sheet tile 3
    assertEquals(2, game.tileMap.images.length);
    assertEquals(data.length, game.readPos);

    game.readPos = 0;
    map = game.tileMap.decodeMap(new byte[] {0, 0, 1, 1, 0, 0, 0}, 1, 1);
    assertEquals(-1, map[0][0]);
    assertNull(game.tileMap.images);
  }

  @Test
  public void spritesSpreadInThreeBands() {
    Game game = new Game(null);
    // (byte) 130 is stored as -126, so only an unsigned read of the x byte gives the expected
    // lowest x of 130 - 120 + band.
    game.spriteTemplates = new byte[][] {{(byte) 130, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    int[][] bands = {{10, 30}, {30, 80}, {50, 150}}; // idx, lowest x: (x byte 130) - 120 + band
    for (int[] band : bands) {
      Sprite sprite = new Sprite(game, 0, band[0]);
      assertTrue(sprite.posX >= band[1] && sprite.posX < band[1] + 8);
      // posY is the y byte 50 plus idx / 2, within 2 either way: for idx 30, posY lies in 63..66.
      assertTrue(sprite.posY >= 50 + band[0] / 2 - 2 && sprite.posY < 50 + band[0] / 2 + 2);
    }
  }

  @Test
  public void snowKeepsFallingInTheSky() throws Exception {
    startGame();
    Bitmap frame = null;
    for (int i = 0; i < 600; i++) {
      frame = Launch.frame();
    }
    float s = App.getScaleY();
    int offsetY = (frame.getHeight() - (int) (320 * s)) / 2;
    int flakes = 0;
    for (int y = offsetY; y < offsetY + 96 * s; y++) { // the sky: map rows 0..5
      for (int x = frame.getWidth() / 4; x < frame.getWidth() * 3 / 4; x++) { // not the buttons
        flakes += frame.getPixel(x, y) == 0xFFFFFFFF ? 1 : 0;
      }
    }
    assertTrue(flakes > 0);
  }

  @Test
  public void cropTileAndFramesStopAtTheImageEdges() {
    App.assetManager = RuntimeEnvironment.getApplication().getAssets();
    Image sheet = Image.load("/tile0.png"); // 64x32
    // The crop is cut at the 64x32 sheet's edges: 64 - 50 = 14 wide, 32 - 20 = 12 high.
    Image crop = ResourceLoader.cropImage(sheet, 50, 20, 40, 40, 0);
    assertEquals(14, crop.getWidth());
    assertEquals(12, crop.getHeight());
    // With 16x16 tiles four fit in a row, so tile 7 is column 3 of row 1.
    Image tile = ResourceLoader.cutTile(sheet, 7, 16, 16, 0); // last tile: x 48, y 16
    assertEquals(16, tile.getWidth());
    Bitmap pixels = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    new CanvasPainter(new Canvas(pixels)).drawImage(tile, 0, 0, 20);
    assertEquals(0xFFEEEEEE, pixels.getPixel(8, 8));

    // Each frame is x, y, width, height stored less 100: -52 is x 48, -100 is 0, -60 is 40, and
    // -20 is x 80.
    Image[] frames = ResourceLoader.cutFrames(sheet, new short[][] {
        {-52, -100, -60, -60}, {-20, -100, -84, -84}, {-100, -100, -84, -84}});
    assertEquals(16, frames[0].getWidth()); // 48 + 40 is cut to 64
    assertNull(frames[1]); // x 80 is outside the image
    assertNull(frames[2]); // and no frame after it is cut
  }
}
