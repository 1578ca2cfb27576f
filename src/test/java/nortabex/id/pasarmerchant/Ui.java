package nortabex.id.pasarmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nortabex.standin.StandInServer;

/** Test helpers: drive the main looper, follow started activities and read what a screen shows. */
public final class Ui {
    static {
        // Retrofit posts its callbacks to the main thread when it sees the phone's VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static StandInServer server;

    private Ui() {
    }

    /** The stand-in server, started once in this JVM with the app pointed at it, back at its starting data. */
    public static StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
            System.setProperty(HostSetting.PROPERTY, server.url());
        }
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /** The stored row of a stand-in table whose key has the value. */
    public static JsonObject row(String service, String table, String key, String value) {
        for (JsonElement e : server.data().getAsJsonObject(service).getAsJsonArray(table)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Picks a picture through the photo sheet and the cropper, and hands the crop back to the form. */
    public static void pickPhoto(Activity form) throws IOException {
        Ui.click(form, R.id.btn_icon_add_foto);
        Ui.idle();
        DialogFragment sheet = (DialogFragment)
                ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("opsiBottomSheet");
        assertTrue(texts(sheet.getDialog().getWindow().getDecorView()).contains("Pilih foto"));
        sheet.getDialog().findViewById(R.id.btn_pilih_foto).performClick();
        Intent cropIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Intent chooser = shadowOf(crop).getNextStartedActivity();
        File picture = File.createTempFile("foto", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(form).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Ui.idle();
    }

    /** Selects a bottom-navigation tab, as a tap on it does. */
    public static void tab(Activity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        idle();
    }

    /** Taps a pager's tab, then draws the frames (a second of them) in which the pager slides to its page, as a screen does. */
    public static void pageTab(Activity activity, String title) {
        clickText(activity, title);
        View root = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle();
            root.draw(frame);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the activity has started another of the given type, and builds that one. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        await(type.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Clicks the row (the first clickable view from the text up) that shows the text. */
    public static void clickText(Activity activity, String text) {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void awaitText(Activity activity, String text) {
        try {
            await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows " + texts(activity));
        }
    }

    public static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs what is due on the main looper, one frame (16 ms of the looper's clock) ahead, so layouts happen. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the replies to what was sent arrive and run, for a second, so that a callback that throws fails the test. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity and follows SplashScreen's hand-over to Dashboard. */
    public static Dashboard launch() {
        return awaitNext(Robolectric.buildActivity(SplashScreen.class).setup().get(), Dashboard.class);
    }

    /** The activity that the given one started last, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && seen((TextView) view)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Whether a user sees the text: it is laid out with a size, not clipped out by its parents, and
     * its colour stands out from what its own and its parents' backgrounds draw behind its middle.
     */
    private static boolean seen(TextView view) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        // The backgrounds from the text down, laid over each other until one covers the point.
        float red = 0, green = 0, blue = 0, cover = 0;
        for (View layer = view; layer != null && cover < 1; layer = layer.getParent() instanceof View ? (View) layer.getParent() : null) {
            Drawable background = layer.getBackground();
            if (background == null) {
                continue;
            }
            layer.getLocationInWindow(at);
            Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pixel);
            canvas.translate(at[0] - x, at[1] - y);
            Rect bounds = background.copyBounds();
            background.setBounds(0, 0, layer.getWidth(), layer.getHeight());
            background.draw(canvas);
            background.setBounds(bounds);
            int c = pixel.getPixel(0, 0);
            float share = (1 - cover) * Color.alpha(c) / 255f;
            red += share * Color.red(c);
            green += share * Color.green(c);
            blue += share * Color.blue(c);
            cover += share;
        }
        // What no background covers shows the white of the app's screens.
        int behind = Color.rgb(Math.round(red + (1 - cover) * 255), Math.round(green + (1 - cover) * 255), Math.round(blue + (1 - cover) * 255));
        float lighter = Math.max(Color.luminance(behind), Color.luminance(view.getCurrentTextColor()));
        float darker = Math.min(Color.luminance(behind), Color.luminance(view.getCurrentTextColor()));
        return (lighter + 0.05f) / (darker + 0.05f) >= 1.5f;
    }
}
