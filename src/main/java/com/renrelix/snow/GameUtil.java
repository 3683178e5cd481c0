package com.renrelix.snow;

import java.util.Random;

public class GameUtil {

  private static final Random random = new Random();

  /** A random int from 0 to n - 1. */
  public static int randomInt(int n) {
    // n must be positive or nextInt throws. randomInt(4) gives 0 to 3.
    return random.nextInt(n);
  }
}
