/*
 * Turns typed text into a bitmap for the editor. Done refuses empty input with a toast and stays
 * open. Otherwise it draws the text with textBitmap, stores it in the static finalBitmapText, sets
 * RESULT_OK and finishes, and the caller reads the field once the result arrives. Back finishes
 * with the default RESULT_CANCELED.
 */
package garrerel.familyphotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Text editor. Done renders the typed text into finalBitmapText and returns RESULT_OK; Back
 * cancels.
 */
public class TextDemoActivity extends AppCompatActivity {

    /**
     * Static so that the caller can read it after this activity is gone; it keeps the last
     * rendered text until the next Done.
     */
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        final EditText text = (EditText) findViewById(R.id.text);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = text.getText().toString();
                // This check must come first: an empty string measures 0 wide, and createBitmap
                // rejects a zero width.
                if (typed.isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, R.string.empty_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = textBitmap(typed);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // a bitmap just large enough for the text
    private Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(21, 101, 192));
        paint.setTextSize(48);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the text's measured advance and the height runs from ascent to descent,
        // each rounded up. Ascent is negative, so with, say, ascent -44.5 and descent 11.7 the
        // height is ceil(56.2) = 57.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // drawText puts the baseline at y, so y = -ascent lines up the top of the tallest glyphs
        // with the top of the bitmap.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
