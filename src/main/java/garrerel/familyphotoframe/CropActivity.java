package garrerel.familyphotoframe;

import android.graphics.Bitmap;

/**
 * Holds the photo that the editor works on. MainActivity fills it from the picked image before it
 * starts FrameSelect.
 */
public class CropActivity {

    public static Bitmap cropped;
}
