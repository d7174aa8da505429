/*
 * Runs the editor FrameSelect end to end under Robolectric. Each test gets a fresh editor, started
 * through MainActivity with stubs/photo.jpg, then clicks its buttons, feeds made-up touch events
 * to mainFrame and checks views, drawn pixels, the saved JPEG and the intents started. Clicks and
 * strip picks run the main looper to its end, so posted work is done before asserting. Touch
 * events come from event, whose clock moves 20 ms per event.
 */
package garrerel.familyphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import garrerel.familyphotoframe.TextSticker.StickerImageView;

/**
 * Native graphics give real pixels, which the drawn-bitmap and saved-JPEG comparisons rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSelectTest {

    /**
     * A field initialiser, so each test instance starts its own editor and sets
     * CropActivity.cropped again.
     */
    private final FrameSelect editor = StartApp.startEditor();
    /**
     * Event clock in milliseconds, moved forward only by event.
     */
    private long time;

    private void click(View view) {
        view.performClick();
        // Runs the main-thread work the click queued, so its effects are in place before the next
        // assert.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap decode(String path) throws IOException {
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        // Returns null when the bytes are not an image, so assertNotNull on it proves the save
        // wrote a readable JPEG.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static Bitmap drawn(View view) {
        // view.draw applies the view's colour filter, which the drawable's bitmap never carries,
        // so the effect tests compare these pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch event with one pointer per x, y pair. */
    private MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs, so an odd last value is dropped; pointer ids run 0 to count-1 in
        // order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        time += 20;
        // Down time 0 with a rising event time, precision 1 on both axes and no edge flags; action
        // may carry a pointer index in its high bits.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A whole gesture in two equal moves: (100, 100, 40, 30) goes through (120, 115) to (140,
     * 130), past the touch slop, so it drags rather than taps.
     */
    private void drag(View target, float x, float y, float dx, float dy) {
        target.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        target.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2));
        target.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        target.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    private static boolean controlsShown(StickerImageView sticker) {
        // Child 1 is the delete control, because setMainView inserts the main view at index 0.
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private StickerImageView pickSticker(int position) {
        // The new sticker is read as the last child of mainFrame, so this expects stickers to be
        // added on top.
        editor.hlvForStickers.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return (StickerImageView) editor.mainFrame.getChildAt(editor.mainFrame.getChildCount() - 1);
    }

    @Test
    public void startShowsThePickedPhotoAndBackReturnsToMainActivity() {
        // The editor shows the very bitmap MainActivity decoded, and the stub photo is 320 px
        // wide.
        assertSame(CropActivity.cropped, bitmapOf(editor.photoimg));
        assertEquals(320, CropActivity.cropped.getWidth());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickThatIsNotAnImageOrCancelledStaysOnMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pom.xml decodes to null, so MainActivity shows a toast and starts nothing.
        assertNull(StartApp.pick(main, Activity.RESULT_OK, new File("pom.xml")));
        assertEquals(main.getString(R.string.not_an_image), ShadowToast.getTextOfLatestToast());
        // A cancelled result returns before any decoding, even for a real photo.
        assertNull(StartApp.pick(main, Activity.RESULT_CANCELED, new File("stubs/photo.jpg")));
        assertFalse(main.isFinishing());
    }

    @Test
    public void framesShowTheTappedFrameAndTheStripKeeps18() {
        click(editor.idframe);
        assertEquals(18, editor.horiframe.getAdapter().getCount());
        // Each pair is a strip position and the frame drawable that tapping it must show, compared
        // pixel for pixel.
        for (int[] pick : new int[][]{{2, R.drawable.fr3}, {6, R.drawable.fr7}}) {
            editor.horiframe.performItemClick(null, pick[0], pick[0]);
            assertTrue(BitmapFactory.decodeResource(editor.getResources(), pick[1]).sameAs(bitmapOf(editor.frmimg)));
        }
        click(editor.ic_back);
        assertEquals(View.VISIBLE, editor.linbutton.getVisibility());
        click(editor.idframe);
        // Reopening the strip must still give 18 items, not a second set added on.
        assertEquals(18, editor.horiframe.getAdapter().getCount());
    }

    @Test
    public void effectsFilterThePhotoAndNoneClearsIt() {
        click(editor.ideffect);
        assertEquals(View.VISIBLE, editor.lineffect.getVisibility());
        // Drawn pixels show the effect because an effect only sets a colour filter and leaves the
        // bitmap as it is.
        Bitmap plain = drawn(editor.photoimg);
        click(editor.ef1);
        Bitmap first = drawn(editor.photoimg);
        click(editor.ef5);
        Bitmap fifth = drawn(editor.photoimg);
        assertFalse(plain.sameAs(first));
        assertFalse(plain.sameAs(fifth));
        assertFalse(first.sameAs(fifth));
        assertNotNull(editor.ef1.getColorFilter());
        // The ef1 button previews its effect on the picked photo: the same bitmap with a filter.
        assertSame(CropActivity.cropped, bitmapOf(editor.ef1));
        click(editor.efnone);
        assertNull(editor.photoimg.getColorFilter());
        // None must bring back exactly the unfiltered pixels.
        assertTrue(plain.sameAs(drawn(editor.photoimg)));
    }

    @Test
    public void stickersAreAddedTappedDraggedAndDeleted() {
        click(editor.idsticker);
        assertEquals(33, editor.hlvForStickers.getAdapter().getCount());
        StickerImageView first = pickSticker(0);
        assertTrue(controlsShown(first));
        // Picking a sticker hides the sticker strip.
        assertEquals(View.GONE, editor.llHLSticker.getVisibility());
        // dragged up and left, so that the second sticker, placed in the middle, leaves it free
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        drag(editor.mainFrame, x, y, -100, -120);
        // The drag sent to mainFrame reaches the sticker under its start point and moves it by the
        // full (-100, -120), within half a pixel.
        assertEquals(-100, first.getTranslationX(), 0.5);
        assertEquals(-120, first.getTranslationY(), 0.5);

        // Leaving stickers, switching to text and coming back must show the sticker strip again.
        click(editor.sti_back);
        click(editor.idtext);
        click(editor.idsticker);
        assertEquals(View.VISIBLE, editor.llMainSticker.getVisibility());
        assertEquals(View.VISIBLE, editor.llHLSticker.getVisibility());
        StickerImageView second = pickSticker(12);
        assertTrue(controlsShown(second));

        // A down on the first sticker's new centre hides the controls of every sticker, through
        // onTouchedSticker.
        editor.mainFrame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 100, y - 120));
        assertFalse(controlsShown(first));
        assertFalse(controlsShown(second));
        // The up completes a tap, which clicks the touched sticker and shows only its controls.
        editor.mainFrame.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 100, y - 120));
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));

        // The delete control removes its own sticker from mainFrame and leaves the other one.
        click(first.getChildAt(1));
        assertEquals(-1, editor.mainFrame.indexOfChild(first));
        assertTrue(editor.mainFrame.indexOfChild(second) >= 0);
    }

    @Test
    public void photoIsDraggedAndPinched() {
        // A drag from (100, 100), where there is no sticker, moves the photo by (40, 30).
        drag(editor.mainFrame, 100, 100, 40, 30);
        assertEquals(40, editor.photoimg.getTranslationX(), 0.5);
        assertEquals(30, editor.photoimg.getTranslationY(), 0.5);
        // A second finger down, with pointer index 1 packed into the action bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        editor.mainFrame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 100));
        editor.mainFrame.dispatchTouchEvent(event(secondDown, 60, 100, 260, 100));
        // The right finger moves to 300, 350 and 400 while the left stays at 60: the span grows
        // from 200 to 340, a factor of 1.7, and only more than 1.2 is asked for.
        for (float right = 300; right <= 400; right += 50) {
            editor.mainFrame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 100, right, 100));
        }
        assertTrue(editor.photoimg.getScaleX() > 1.2f);
        // Both axes get the same factor, so the photo keeps its aspect.
        assertEquals(editor.photoimg.getScaleX(), editor.photoimg.getScaleY(), 0.001);
    }

    /** idtext, then the text screen answers with the typed text; returns the text screen. */
    private TextDemoActivity typeText(String text, boolean done) {
        click(editor.idtext);
        // The editor starts the text screen for a result; the same request builds the screen and
        // later routes its result back.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextDemoActivity textScreen = Robolectric.buildActivity(TextDemoActivity.class, request).setup().get();
        ((EditText) textScreen.findViewById(R.id.text)).setText(text);
        if (done) {
            click(textScreen.findViewById(R.id.done));
        } else {
            textScreen.onBackPressed();
        }
        // Only a finished text screen returns a result. An empty Done leaves it open, so nothing
        // is delivered.
        if (textScreen.isFinishing()) {
            shadowOf(editor).receiveResult(request, shadowOf(textScreen).getResultCode(), null);
        }
        return textScreen;
    }

    @Test
    public void typedTextComesBackAsAStickerAndEmptyOrCancelledAddsNothing() {
        int children = editor.mainFrame.getChildCount();
        int lastWidth = 0;
        StickerImageView[] stickers = new StickerImageView[2];
        for (int i = 0; i < 2; i++) {
            typeText(i == 0 ? "Hello" : "Family", true);
            // Each result adds a sticker on top whose main view, child 0, holds finalBitmapText
            // itself.
            StickerImageView sticker = stickers[i] = (StickerImageView) editor.mainFrame.getChildAt(editor.mainFrame.getChildCount() - 1);
            Bitmap bitmap = bitmapOf((ImageView) sticker.getChildAt(0));
            assertSame(TextDemoActivity.finalBitmapText, bitmap);
            // "Family" must render wider than "Hello", so the widths have to grow.
            assertTrue(bitmap.getWidth() > lastWidth);
            lastWidth = bitmap.getWidth();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int inked = 0;
            for (int pixel : pixels) {
                inked += Color.alpha(pixel) > 128 ? 1 : 0;
            }
            // More than one pixel in 20 must be mostly opaque, which a blank bitmap fails.
            assertTrue(inked > pixels.length / 20);
        }
        assertEquals(children + 2, editor.mainFrame.getChildCount());
        // A click on the frame and then on the first sticker leaves only that sticker's controls
        // shown.
        click(editor.mainFrame);
        click(stickers[0]);
        assertTrue(controlsShown(stickers[0]));
        assertFalse(controlsShown(stickers[1]));

        // An empty Done keeps the text screen open and shows the empty_text toast.
        assertFalse(typeText("", true).isFinishing());
        assertEquals(editor.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        typeText("Bye", false);
        assertEquals(children + 2, editor.mainFrame.getChildCount());
    }

    @Test
    public void saveWritesTheTrimmedPictureAndShareSendsIt() throws IOException {
        // A frame, the grey effect and a sticker are all in place before saving.
        click(editor.idframe);
        editor.horiframe.performItemClick(null, 2, 2);
        click(editor.ic_back);
        click(editor.ideffect);
        click(editor.ef1);
        click(editor.ef_back);
        click(editor.idsticker);
        StickerImageView sticker = pickSticker(0);
        click(editor.idsave);
        // Saving hides the sticker controls, so they don't end up in the file.
        assertFalse(controlsShown(sticker));

        File saved = new File(FrameSelect._url);
        Bitmap jpeg = decode(saved.getPath());
        // The JPEG has exactly mainFrame's size.
        assertEquals(editor.mainFrame.getWidth(), jpeg.getWidth());
        assertEquals(editor.mainFrame.getHeight(), jpeg.getHeight());
        // The save announces the file's URI as the first broadcast.
        assertEquals(Uri.fromFile(saved), shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getData());
        // The colour at fr3's corner must appear near both corners of the saved picture.
        int frameColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.fr3).getPixel(0, 0);
        assertColour(frameColour, jpeg.getPixel(1, 1));
        assertColour(frameColour, jpeg.getPixel(jpeg.getWidth() - 2, jpeg.getHeight() - 2));
        // the photo above the sticker is grey
        int photo = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2 - 75);
        // Grey means equal channels, so the red value repeated three times must match within 12
        // per channel.
        assertColour(Color.rgb(Color.red(photo), Color.red(photo), Color.red(photo)), photo);

        Intent shareScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), shareScreen.getComponent().getClassName());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, shareScreen).setup().get();
        // The share screen shows the very bitmap that was saved.
        assertSame(FrameSelect.bmpFinalBitmap, bitmapOf((ImageView) share.findViewById(R.id.shareimg)));
        click(share.findViewById(R.id.share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertColour(int expected, int actual) {
        // A tolerance of 12 per channel allows for JPEG loss.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void saveWithNothingDrawnStillWritesTheFile() throws IOException {
        // The photo is moved far off the frame, yet the save must still write a decodable JPEG.
        editor.photoimg.setTranslationX(10000);
        click(editor.idsave);
        assertNotNull(decode(FrameSelect._url));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoShareScreen() throws IOException {
        // A plain file where the folder should be makes the save fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        click(editor.idsave);
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none of them may open the share screen.
        for (Intent next; (next = shadowOf(editor).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(editor, ShareImageActivity.class), next.getComponent());
        }
    }
}
