package pellevan.bridge.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SayKitBridgeActivityTest {
    @Test
    public void aPermissionRequestGoesToAndroidAndItsAnswerBackToTheCaller() {
        SayKitBridgeActivity activity = Robolectric.buildActivity(SayKitBridgeActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        activity.getActivityResultRegistry()
                .register("notifications", new ActivityResultContracts.RequestPermission(), answers::add)
                .launch(Manifest.permission.POST_NOTIFICATIONS);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), answers);
    }
}
