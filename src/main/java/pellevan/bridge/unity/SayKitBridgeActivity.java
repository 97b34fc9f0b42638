/*
 * Joins the platform's permission result callback to an androidx result registry that the activity
 * owns. Requests launched through getActivityResultRegistry are answered when
 * onRequestPermissionsResult turns the platform's arrays into the intent a multiple-permissions
 * contract reads.
 */
package pellevan.bridge.unity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity. SDK code launches runtime permission requests through its result registry,
 * and the answers go back to that registry.
 */
public class SayKitBridgeActivity extends UnityPlayerActivity implements ActivityResultRegistryOwner {
    private final PermissionLaunchRegistry registry = new PermissionLaunchRegistry(this);

    @Override
    public ActivityResultRegistry getActivityResultRegistry() {
        return registry;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Always reported as RESULT_OK under the request code the platform returns. Both arrays go
        // in the extras RequestMultiplePermissions parses, so the launcher of that code gets its
        // grants.
        registry.dispatchResult(requestCode, RESULT_OK, new Intent()
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
    }
}
