/*
 * Picks a photo and hands it to the editor. The button asks for an image from the external image
 * store under request code REQ_PICK. onActivityResult decodes the returned URI into a Bitmap,
 * stores it in the static CropActivity.cropped and starts FrameSelect. A failed decode shows a
 * toast and stays here.
 */
package garrerel.familyphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.FileNotFoundException;

/**
 * Start screen. Its button opens the system photo picker; the picked image goes to the editor.
 */
public class MainActivity extends AppCompatActivity {

    public static int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick adds nothing.
        if (resultCode != RESULT_OK || requestCode != REQ_PICK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // A missing file lands in the catch, and content that isn't an image makes
            // decodeStream return null, so both cases reach the null check below.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.not_an_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before FrameSelect starts, because the editor shows exactly this bitmap.
        CropActivity.cropped = bitmap;
        startActivity(new Intent(this, FrameSelect.class));
    }
}
