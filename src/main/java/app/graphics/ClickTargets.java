/*
 * Tests whether a view is one of the values held in a hashtable.
 */
package app.graphics;

import android.view.View;

import java.util.Hashtable;

public class ClickTargets {
  Hashtable targets;


  public boolean isTarget(View v) {
    return targets.contains(v);
  }


}
