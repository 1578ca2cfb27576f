// Stand-in for com.theartofdev.edmodo:android-image-cropper (not served here): asks for a picture
// from the gallery or the camera, crops its centre square into a JPEG file and hands back its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            Intent chooser = Intent.createChooser(pick, "Pilih foto");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            startActivityForResult(chooser, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent result = null;
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap picked = data.getData() != null
                        ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                        : (Bitmap) data.getParcelableExtra("data");
                int side = Math.min(picked.getWidth(), picked.getHeight());
                // No crop screen is shown in this stub: the largest centred square is cut at once,
                // where the library lets the user set the crop area on its own screen.
                Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
                File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result = new Intent().putExtra(CropImage.EXTRA_RESULT, android.net.Uri.fromFile(file));
            } catch (IOException | RuntimeException e) {
                result = null;
            }
        }
        // Any failed pick, decode or write ends with RESULT_CANCELED in this stub, where the
        // library reports a failed crop with its own error result code.
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
