package pellevan.saypromo.ad;

import android.content.Intent;

import java.io.File;

import pellevan.saypromo.activity.SayPromoStoreActivityLandscape;
import pellevan.saypromo.activity.SayPromoStoreActivityLandscapeReverse;
import pellevan.saypromo.activity.SayPromoStoreActivityPortrait;
import pellevan.saypromo.activity.SayPromoStoreActivityPortraitReverse;

public abstract class StoreActivityLauncher {
  public static final Intent createStoreIntent(
          BaseAdActivity activity,
          File file
  ) {
    // Rotations 1, 2 and 3 are Surface.ROTATION_90, 180 and 270. 0 and any other value open the
    // portrait activity.
    int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    Class<?> activityClass;

    if (displayRotation == 1) {
      activityClass = SayPromoStoreActivityLandscape.class;
    } else if (displayRotation == 2) {
      activityClass = SayPromoStoreActivityPortraitReverse.class;
    } else if (displayRotation == 3) {
      activityClass = SayPromoStoreActivityLandscapeReverse.class;
    } else {
      activityClass = SayPromoStoreActivityPortrait.class;
    }

    // The receiving activity has to read the file under this same extra key.
    return new Intent(activity, activityClass).putExtra("extra_file", file);
  }
}
