package jd.cdyjy.mommywant;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's part: as on a device, the result an activity has when it finishes is the one its
 * caller gets; a setResult after finish() changes nothing.
 */
@Implements(Activity.class)
public class ShadowFinishingActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    protected void setResult(int resultCode, Intent data) {
        if (!activity.isFinishing()) {
            super.setResult(resultCode, data);
        }
    }

    @Implementation
    protected void setResult(int resultCode) {
        if (!activity.isFinishing()) {
            super.setResult(resultCode);
        }
    }
}
