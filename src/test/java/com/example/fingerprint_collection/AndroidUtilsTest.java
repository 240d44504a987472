/*
 * Checks the AndroidUtils helpers against a Robolectric activity. One test writes a real PNG,
 * turns it into a provider content URI, and then reads back, in call order, the intents that the
 * share, capture, crop, start and media-scan helpers hand to the activity's shadow. The other test
 * checks that the permission helpers ask only for permissions that the shadow application has not
 * yet granted. Both tests use the activity and shadow fields, and JUnit creates a fresh pair for
 * each test method.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvevio.utils.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The Android helpers. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class AndroidUtilsTest {
    /**
     * setupActivity drives the activity through its lifecycle, so it can start activities and
     * request permissions straight away.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The shadow queues each started activity, so every getNextStartedActivity call consumes one
     * entry, and the checks below must follow the order of the helper calls.
     */
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void startsTheIntentsItBuildsWithProviderUris() throws Exception {
        // The file must really exist with image data, because it feeds the provider URI, the share
        // and the scan broadcast.
        File photo = new File(activity.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file in getFilesDir is expected to come back through the app's provider as a content
        // URI, not as a file URI.
        Uri uri = AndroidUtils.getUri(activity, photo.getPath());
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.fingerprint_collection.provider", uri.getAuthority());

        AndroidUtils.share(activity, photo);
        // The started intent carries the actual send intent under EXTRA_INTENT, as a chooser does,
        // so the test unwraps it before checking it.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        AndroidUtils.startSystemCapture(activity, 1);
        // Capture without a target file puts no extras at all, so no EXTRA_OUTPUT is set.
        assertNull(shadow.getNextStartedActivityForResult().intent.getExtras());
        AndroidUtils.startSystemCapture(activity, photo, 2);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(2, capture.requestCode);
        assertEquals(uri, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        AndroidUtils.startSystemCrop(activity, uri, 3);
        // The three-argument crop adds no aspect extras.
        assertFalse(shadow.getNextStartedActivityForResult().intent.hasExtra("aspectX"));
        AndroidUtils.startSystemCrop(activity, uri, 3, 4, 5);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(5, crop.getIntExtra("outputY", 0));
        assertEquals("JPEG", crop.getStringExtra("outputFormat"));
        // Masking with both flags checks that both flags are set, whatever other flags the crop
        // intent carries.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, crop.getFlags() & grants);
        // A plain file URI, used for the crop by height and compared against the scan broadcast's
        // data.
        Uri file = Uri.fromFile(photo);
        // Both checks below expect a 2:1 output: width 100 gives outputY 50, and height 20 gives
        // outputX 40. This is the same ratio as the 200x100 bitmap written above.
        AndroidUtils.startSystemCropWidth(activity, uri, 3, 100);
        assertEquals(50, shadow.getNextStartedActivityForResult().intent.getIntExtra("outputY", 0));
        AndroidUtils.startSystemCropHeight(activity, file, 3, 20);
        assertEquals(40, shadow.getNextStartedActivityForResult().intent.getIntExtra("outputX", 0));

        AndroidUtils.startActivity(activity, MainActivity.class);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AndroidUtils.scannerFile(activity, photo);
        // scannerFile sends a broadcast rather than starting an activity, so the check reads the
        // application's first recorded broadcast.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file, scan.getData());
    }

    @Test
    public void asksOnlyForPermissionsNotGranted() {
        // An empty permission name counts as granted.
        assertTrue(AndroidUtils.hasPermission(activity, ""));
        assertFalse(AndroidUtils.hasPermission(activity, Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndroidUtils.hasPermission(activity, Manifest.permission.CAMERA));

        // CAMERA is already granted, so no request is made and nothing is recorded.
        AndroidUtils.requestPermissions(activity, 9, Manifest.permission.CAMERA);
        assertNull(shadow.getLastRequestedPermission());
        // Only the missing permission is requested: CAMERA is filtered out, leaving RECORD_AUDIO
        // alone under request code 9.
        AndroidUtils.requestPermissions(activity, 9, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(9, shadow.getLastRequestedPermission().requestCode);
        assertEquals(1, shadow.getLastRequestedPermission().requestedPermissions.length);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }
}
