/*
 * Activity-result registry that turns permission launches into a direct
 * ActivityCompat.requestPermissions call on the bridge activity, reusing the registry's request
 * code.
 */
package pellevan.bridge.unity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

public final class PermissionLaunchRegistry extends ActivityResultRegistry {
    public final SayKitBridgeActivity activity;

    public PermissionLaunchRegistry(SayKitBridgeActivity activity) {
        this.activity = activity;
    }

    // Only permission requests are forwarded to the activity; other launches are ignored.
    @Override
    public final <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
        SayKitBridgeActivity activity = this.activity;
        // The contract builds its intent only so its action and extras can be inspected; the
        // intent itself is never started.
        Intent intent = contract.createIntent(activity, input);
        String action = intent.getAction();
        // This null check is needed because a switch on a null String throws NullPointerException.
        if (action == null) return;
        switch(action) {
            case "androidx.activity.result.contract.action.REQUEST_PERMISSIONS":
                String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                if (permissions == null) return;
                // The result comes back through the activity's permission-result callback,
                // carrying requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
