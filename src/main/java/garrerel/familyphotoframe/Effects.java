package garrerel.familyphotoframe;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects. Each one sets a colour filter on the ImageView; the bitmap itself is left as it is.
 */
public class Effects {

    /**
     * Sets the saturation first, then scales red, green and blue and adds offset to each of them.
     */
    private static void apply(ImageView view, float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) { apply(view, 0, 1, 1, 1, 0); } // grey
    public static void applyEffect2(ImageView view) { apply(view, 0, 1.1f, 0.9f, 0.6f, 10); } // sepia
    public static void applyEffect3(ImageView view) { apply(view, 1, -1, -1, -1, 255); } // negative
    public static void applyEffect4(ImageView view) { apply(view, 1, 1, 1, 1, 60); } // brighter
    public static void applyEffect5(ImageView view) { apply(view, 1, 0.6f, 0.6f, 0.6f, 0); } // darker
    public static void applyEffect6(ImageView view) { apply(view, 2, 1, 1, 1, 0); } // more saturated
    public static void applyEffect7(ImageView view) { apply(view, 0.4f, 1, 1, 1, 0); } // less saturated
    public static void applyEffect8(ImageView view) { apply(view, 1, 1.4f, 0.8f, 0.8f, 0); } // red tint
    public static void applyEffect9(ImageView view) { apply(view, 1, 0.8f, 1.4f, 0.8f, 0); } // green tint
    public static void applyEffect10(ImageView view) { apply(view, 1, 0.8f, 0.8f, 1.4f, 0); } // blue tint
    public static void applyEffect11(ImageView view) { apply(view, 1, 1.2f, 1, 0.7f, 0); } // warm
    public static void applyEffect12(ImageView view) { apply(view, 1, 0.7f, 1, 1.2f, 0); } // cool
    public static void applyEffect13(ImageView view) { apply(view, 1, 1.2f, 0.7f, 1.2f, 0); } // purple tint
    public static void applyEffect14(ImageView view) { apply(view, 1, 1.2f, 1.2f, 0.6f, 0); } // yellow tint
    public static void applyEffect15(ImageView view) { apply(view, 1, 0.6f, 1.2f, 1.2f, 0); } // cyan tint
    public static void applyEffect16(ImageView view) { apply(view, 0.6f, 0.8f, 0.8f, 0.8f, 50); } // faded
    public static void applyEffect17(ImageView view) { apply(view, 1, 1.5f, 1.5f, 1.5f, -64); } // more contrast
    public static void applyEffect18(ImageView view) { apply(view, 1, 0.5f, 0.5f, 0.5f, 64); } // less contrast
    public static void applyEffect19(ImageView view) { apply(view, 0, 0.6f, 0.6f, 0.6f, 0); } // dark grey
    public static void applyEffect20(ImageView view) { apply(view, 0, 0.6f, 0.9f, 1.4f, 0); } // blue print
    public static void applyEffect21(ImageView view) { apply(view, 0, 0.6f, 1.3f, 0.6f, 0); } // green print
    public static void applyEffect22(ImageView view) { apply(view, 0, -1, -1, -1, 255); } // grey negative
}
