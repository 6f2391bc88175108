// Stand-in for the Android Image Cropper screen: "crops" to the whole picture by
// copying the source image (intent data) to a new file in the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File out = null;
        try (InputStream in = openSource(getIntent().getData())) {
            out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
            }
            // The result carries only the image URI, with no crop rectangle, rotation or sample
            // size as in the library.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (Exception e) {
            if (out != null) {
                out.delete();
            }
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private InputStream openSource(Uri source) throws FileNotFoundException {
        InputStream in = source == null ? null : getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException("Cannot read image " + source);
        }
        return in;
    }
}
