package garrerel.familyphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: launches MainActivity, answers the photo picker with stubs/photo.jpg
 * as a gallery app would, and writes what the editor then shows to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Taps the pick button and answers the picker; returns what MainActivity starts then, if anything. */
    static Intent pick(MainActivity main, int resultCode, File file) {
        main.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivity();
        shadow.receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(file)));
        return shadow.getNextStartedActivity();
    }

    static FrameSelect startEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent editor = pick(main, Activity.RESULT_OK, new File("stubs/photo.jpg"));
        return Robolectric.buildActivity(FrameSelect.class, editor).setup().get();
    }

    @Test
    public void start() throws Exception {
        View screen = startEditor().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
