/*
 * Chooses one of four store activities to match the current display rotation and builds an Intent
 * that carries a file to it.
 */
package pellevan.saypromo.ad;

import android.content.Intent;
import android.view.Surface;

import java.io.File;

import pellevan.saypromo.activity.SayPromoStoreActivityLandscape;
import pellevan.saypromo.activity.SayPromoStoreActivityLandscapeReverse;
import pellevan.saypromo.activity.SayPromoStoreActivityPortrait;
import pellevan.saypromo.activity.SayPromoStoreActivityPortraitReverse;

public abstract class StoreActivityLauncher {
  /**
   * Rotation is read from the activity's default display at call time, so the choice reflects the
   * orientation at the moment the store is opened.
   */
  public static final Intent createStoreIntent(
          BaseAdActivity activity,
          File file
  ) {
    // ROTATION_0 and any other value open the portrait activity.
    int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    Class<?> activityClass;

    if (displayRotation == Surface.ROTATION_90) {
      activityClass = SayPromoStoreActivityLandscape.class;
    } else if (displayRotation == Surface.ROTATION_180) {
      activityClass = SayPromoStoreActivityPortraitReverse.class;
    } else if (displayRotation == Surface.ROTATION_270) {
      activityClass = SayPromoStoreActivityLandscapeReverse.class;
    } else {
      activityClass = SayPromoStoreActivityPortrait.class;
    }

    // The File travels under the extra_file key as a Serializable extra, so the receiving activity
    // must read it with that key.
    return new Intent(activity, activityClass).putExtra("extra_file", file);
  }
}
