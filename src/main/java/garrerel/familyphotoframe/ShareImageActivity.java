/*
 * Shows FrameSelect.bmpFinalBitmap and, on the share button, offers the file at FrameSelect._url
 * as image/jpeg through a system chooser. The editor's save must set both static fields before
 * this screen opens.
 */
package garrerel.familyphotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Share screen. It shows the picture FrameSelect saved and sends the saved JPEG through a chooser.
 */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ((ImageView) findViewById(R.id.shareimg)).setImageBitmap(FrameSelect.bmpFinalBitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // A file URI to the path the save wrote, which is the same URI the save
                // broadcasts.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FrameSelect._url)));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
