package nortabex.id.pasarmerchant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: brings up the stand-in server with the app pointed at it, then runs the app in its
 * host, Robolectric, as a phone would from the launcher. It grants the permissions the splash
 * screen asks for, follows the hand-over to Dashboard, prints the screen
 * shown and its texts, and writes a picture of it to target/start.png.
 * Run it with: mvn -q test -Dtest=Start -Dredirect.output=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + Ui.server().url());
        Activity shown = Ui.launch();
        // The slider's first page loads its image through Glide a few frames after the screen opens.
        ImageView firstPage = shown.findViewById(R.id.imageSlider).findViewById(R.id.iv_image);
        Ui.await("the slider's first image", () -> firstPage.getDrawable() instanceof BitmapDrawable && firstPage.isShown());
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Texts: " + Ui.texts(shown));
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
