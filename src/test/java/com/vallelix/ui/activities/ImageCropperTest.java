/*
 * Writes a solid 300×200 PNG to a temp file and opens the cropper on that file's URI for a profile
 * image. The test checks the disclaimer subtitle, forces layout until a crop rectangle exists,
 * then presses Done and checks that a non-empty cropped file comes back. It is skipped through
 * Assume when the JVM does not open java.io.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.canhub.cropper.CropImageView;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;

import nl.vallelix.ritualsconnect.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImageCropperTest {

    /** Job 35: a picked profile image is shown for cropping with the disclaimer; Done returns the cropped image. */
    @Test
    public void profileImageIsCroppedAndReturned() throws Exception {
        // The cropper writes through ParcelFileDescriptor, which needs --add-opens=java.base/java.io=ALL-UNNAMED on the JVM.
        Assume.assumeTrue(Object.class.getModule().isOpen("java.io", ImageCropperTest.class.getModule()));
        File picked = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The colour is fully opaque, so the image has visible content to crop.
        bitmap.eraseColor(0xFF2E75B6);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropperActivity cropper = TestSession.open(ImageCropperActivity.class,
                ImageCropperActivity.getStartIntentForProfileImage(RuntimeEnvironment.getApplication(), Uri.fromFile(picked).toString()));
        assertEquals(cropper.getString(R.string.PROFILE_IMAGE_EDITING_DISCLAIMER), ((TextView) cropper.findViewById(R.id.subtitle)).getText().toString());
        CropImageView view = cropper.findViewById(R.id.imageCropper);
        TestSession.waitFor(() -> {
            // 0x40000000 is View.MeasureSpec.EXACTLY. The decor view is measured and laid out at
            // exactly 1080×1920 on each poll, because the crop rectangle only gets a width after a
            // layout pass.
            cropper.getWindow().getDecorView().measure(1080 | 0x40000000, 1920 | 0x40000000);
            cropper.getWindow().getDecorView().layout(0, 0, 1080, 1920);
            return view.getCropRect() != null && view.getCropRect().width() > 0;
        });

        // Done crops the image and writes the result.
        shadowOf(cropper).clickMenuItem(R.id.actionDone);
        // The activity finishes only after it has set its result.
        TestSession.waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri result = shadowOf(cropper).getResultIntent().getData();
        // The result URI is a file path, and a length above zero means cropped bytes were written.
        assertTrue(new File(result.getPath()).length() > 0);
    }
}
