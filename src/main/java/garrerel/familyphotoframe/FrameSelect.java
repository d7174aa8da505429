/*
 * Builds the photo-editing screen: the cropped photo from CropActivity is shown with a frame
 * overlay, colour effects, image stickers and text stickers, and is then saved as a JPEG. Button
 * taps toggle which tool panel is visible, while linbutton shows the main buttons whenever no
 * panel is open. Stickers are added as StickerImageViews inside mainFrame, and their view IDs are
 * kept in stickerviewId so that all their controls can be hidden at once. On save, mainFrame is
 * snapshotted, trimmed to its non-transparent area, written to external storage, and then the
 * share screen and an interstitial ad are shown.
 */
package garrerel.familyphotoframe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import garrerel.familyphotoframe.MyTouch.MultiTouchListener;
import garrerel.familyphotoframe.TextSticker.DemoStickerView;
import garrerel.familyphotoframe.TextSticker.StickerAdapter;
import garrerel.familyphotoframe.TextSticker.StickerImageView;

public class FrameSelect extends AppCompatActivity implements View.OnClickListener {

    ImageView sti_back;
    ImageView ef_back;
    ImageView ic_back;
    /**
     * Holds the last saved snapshot in a static field, so other classes can read it after this
     * activity starts ShareImageActivity.
     */
    public static Bitmap bmpFinalBitmap;
    /**
     * The absolute path of the last file saveImage wrote to, set before the write is attempted.
     */
    public static String _url;
    FrameLayout mainFrame;
    ImageView photoimg;
    ImageView frmimg, ideffect, idframe, idtext, idsave, idsticker;
    LinearLayout linbutton, linframe, lineffect;
    LinearLayout llMainSticker;
    LinearLayout llHLSticker;
    LinearLayout linsticker;
    HorizontalListView horiframe, hlvForStickers;
    HorizontalScrollView photoeffect;
    /**
     * Effect preview thumbnails: each one shows the cropped photo with its own effect, and tapping
     * it applies the same effect number to photoimg.
     */
    ImageView efnone, ef1, ef2, ef3, ef4, ef5, ef6, ef7, ef8, ef9, ef10, ef11, ef12, ef13, ef14, ef15, ef16, ef17, ef18, ef19, ef20, ef21, ef22;

    public static boolean fb_frame_show=false;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_select);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The ad object must exist before loadAdmobAd runs, because loadAdmobAd calls loadAd on
        // the mInterstitialAdMob field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        // Bind looks up views from the layout, so it has to run after setContentView.
        Bind();
    }

    /**
     * View IDs of every sticker added to mainFrame, both image and text stickers; removeBorder
     * walks this list.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    private StickerImageView sticker;
    /**
     * When a sticker is touched, the controls are hidden on every sticker, so at most the touched
     * one's controls reappear through its own click listener.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };
    private int view_id;


    /**
     * Hides the controls of all stickers by looking each stored ID up in mainFrame; it is called
     * before saving and on taps on the bare frame.
     */
    private void removeBorder() {

        for (int j = 0; j < stickerviewId.size(); j++) {

            View view = mainFrame.findViewById(stickerviewId.get(j));

            // instanceof is false for null, so an ID that no longer finds a view in mainFrame is
            // simply skipped.
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Adds the text bitmap produced by TextDemoActivity as a new movable sticker; onActivityResult
     * calls it only after that activity returns RESULT_OK.
     */
    private void addtext() {
        sticker = new StickerImageView(FrameSelect.this, onTouchSticker);
        sticker.setImageBitmap(TextDemoActivity.finalBitmapText);
        Random random = new Random();
        view_id = random.nextInt();
        if (view_id < 0) {
            // view_id - view_id * 2 equals -view_id, so for example -42 becomes 42 and the ID is
            // stored as a non-negative number.
            view_id = view_id - view_id * 2;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        // The listener shows the controls of the sticker that was tapped.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        // Adding the sticker to mainFrame is what puts it into the snapshot taken by
        // getMainFrameBitmap.
        mainFrame.addView(sticker);
    }

    /**
     * Finds every view, attaches this activity as click listener, and fills the photo and the
     * effect thumbnails with CropActivity.cropped, so that bitmap must be set before this screen
     * opens.
     */
    public void Bind() {

        /*
         *  find view by ID
         * */
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        ef_back = (ImageView) findViewById(R.id.ef_back);
        ef_back.setOnClickListener(this);
        sti_back = (ImageView) findViewById(R.id.sti_back);
        sti_back.setOnClickListener(this);

        frmimg = (ImageView) findViewById(R.id.frmimg);
        photoimg = (ImageView) findViewById(R.id.photoimg);

        ideffect = (ImageView) findViewById(R.id.ideffect);
        ideffect.setOnClickListener(this);
        idframe = (ImageView) findViewById(R.id.idframe);
        idframe.setOnClickListener(this);
        idtext = (ImageView) findViewById(R.id.idtext);
        idtext.setOnClickListener(this);
        idsave = (ImageView) findViewById(R.id.idsave);
        idsave.setOnClickListener(this);
        idsticker = (ImageView) findViewById(R.id.idsticker);
        idsticker.setOnClickListener(this);

        photoimg.setImageBitmap(CropActivity.cropped);
        // MultiTouchListener lets the user move and resize the photo under the frame image.
        photoimg.setOnTouchListener(new MultiTouchListener());

        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        // A tap on the empty frame area falls through to the mainFrame case in onClick, which
        // hides every sticker's controls.
        mainFrame.setOnClickListener(this);

        llMainSticker = (LinearLayout) findViewById(R.id.llMainSticker);
        llHLSticker = (LinearLayout) findViewById(R.id.llHLSticker);
        linbutton = (LinearLayout) findViewById(R.id.linbutton);
        linframe = (LinearLayout) findViewById(R.id.linframe);
        lineffect = (LinearLayout) findViewById(R.id.lineffect);

        linsticker = (LinearLayout) findViewById(R.id.linsticker);
        hlvForStickers = (HorizontalListView) findViewById(R.id.hlvForStickers);

        horiframe = (HorizontalListView) findViewById(R.id.horiframe);
        photoeffect = (HorizontalScrollView) findViewById(R.id.photoeffect);
        efnone = (ImageView) findViewById(R.id.efnone);
        efnone.setOnClickListener(this);

        ef1 = (ImageView) findViewById(R.id.ef1);
        ef1.setImageBitmap(CropActivity.cropped);
        ef1.setOnClickListener(this);

        ef2 = (ImageView) findViewById(R.id.ef2);
        ef2.setImageBitmap(CropActivity.cropped);
        ef2.setOnClickListener(this);

        ef3 = (ImageView) findViewById(R.id.ef3);
        ef3.setImageBitmap(CropActivity.cropped);
        ef3.setOnClickListener(this);

        ef4 = (ImageView) findViewById(R.id.ef4);
        ef4.setImageBitmap(CropActivity.cropped);
        ef4.setOnClickListener(this);

        ef5 = (ImageView) findViewById(R.id.ef5);
        ef5.setImageBitmap(CropActivity.cropped);
        ef5.setOnClickListener(this);

        ef6 = (ImageView) findViewById(R.id.ef6);
        ef6.setImageBitmap(CropActivity.cropped);
        ef6.setOnClickListener(this);

        ef7 = (ImageView) findViewById(R.id.ef7);
        ef7.setImageBitmap(CropActivity.cropped);
        ef7.setOnClickListener(this);

        ef8 = (ImageView) findViewById(R.id.ef8);
        ef8.setOnClickListener(this);
        ef8.setImageBitmap(CropActivity.cropped);

        ef9 = (ImageView) findViewById(R.id.ef9);
        ef9.setOnClickListener(this);
        ef9.setImageBitmap(CropActivity.cropped);

        ef10 = (ImageView) findViewById(R.id.ef10);
        ef10.setOnClickListener(this);
        ef10.setImageBitmap(CropActivity.cropped);

        ef11 = (ImageView) findViewById(R.id.ef11);
        ef11.setOnClickListener(this);
        ef11.setImageBitmap(CropActivity.cropped);

        ef12 = (ImageView) findViewById(R.id.ef12);
        ef12.setOnClickListener(this);
        ef12.setImageBitmap(CropActivity.cropped);

        ef13 = (ImageView) findViewById(R.id.ef13);
        ef13.setOnClickListener(this);
        ef13.setImageBitmap(CropActivity.cropped);

        ef14 = (ImageView) findViewById(R.id.ef14);
        ef14.setOnClickListener(this);
        ef14.setImageBitmap(CropActivity.cropped);

        ef15 = (ImageView) findViewById(R.id.ef15);
        ef15.setImageBitmap(CropActivity.cropped);
        ef15.setOnClickListener(this);

        ef16 = (ImageView) findViewById(R.id.ef16);
        ef16.setImageBitmap(CropActivity.cropped);
        ef16.setOnClickListener(this);

        ef17 = (ImageView) findViewById(R.id.ef17);
        ef17.setOnClickListener(this);
        ef17.setImageBitmap(CropActivity.cropped);


        ef18 = (ImageView) findViewById(R.id.ef18);
        ef18.setOnClickListener(this);
        ef18.setImageBitmap(CropActivity.cropped);

        ef19 = (ImageView) findViewById(R.id.ef19);
        ef19.setOnClickListener(this);
        ef19.setImageBitmap(CropActivity.cropped);

        ef20 = (ImageView) findViewById(R.id.ef20);
        ef20.setOnClickListener(this);
        ef20.setImageBitmap(CropActivity.cropped);

        ef21 = (ImageView) findViewById(R.id.ef21);
        ef21.setOnClickListener(this);
        ef21.setImageBitmap(CropActivity.cropped);

        ef22 = (ImageView) findViewById(R.id.ef22);
        ef22.setOnClickListener(this);
        ef22.setImageBitmap(CropActivity.cropped);

        // Each thumbnail gets the effect with its own number, and efnone gets the no-effect
        // version, so the previews match what the same tap later does to photoimg.
        Effects.applyEffectNone(efnone);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect3(ef3);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect8(ef8);
        Effects.applyEffect9(ef9);
        Effects.applyEffect10(ef10);
        Effects.applyEffect11(ef11);
        Effects.applyEffect12(ef12);
        Effects.applyEffect13(ef13);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                linbutton.setVisibility(View.VISIBLE);
                linframe.setVisibility(View.GONE);
                break;
            case R.id.idframe:
                // The frame, sticker and effect buttons each work as a toggle: if the panel is
                // hidden it is shown and linbutton is hidden, otherwise only the panel is hidden.
                if (linframe.getVisibility() == View.GONE) {
                    linframe.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.GONE);
                    setFrame();
                } else {
                    linframe.setVisibility(View.GONE);
                }
                break;

            case R.id.idsticker:
                if (linsticker.getVisibility() == View.GONE) {
                    linsticker.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.GONE);
                    // Both sticker sub-layouts are shown again here, because choosing a sticker
                    // hides llHLSticker and tapping text hides llMainSticker.
                    llMainSticker.setVisibility(View.VISIBLE);
                    llHLSticker.setVisibility(View.VISIBLE);
                    setSticker();
                } else {
                    linsticker.setVisibility(View.GONE);
                }
                break;

            case R.id.sti_back:
                linbutton.setVisibility(View.VISIBLE);
                linsticker.setVisibility(View.GONE);
                break;

            case R.id.ideffect:
                if (lineffect.getVisibility() == View.GONE) {
                    lineffect.setVisibility(View.VISIBLE);
                    linbutton.setVisibility(View.GONE);

                    // Every time the effect panel opens, all thumbnails are loaded again from
                    // CropActivity.cropped.
                    ef1.setImageBitmap(CropActivity.cropped);
                    ef2.setImageBitmap(CropActivity.cropped);
                    ef3.setImageBitmap(CropActivity.cropped);
                    ef4.setImageBitmap(CropActivity.cropped);
                    ef5.setImageBitmap(CropActivity.cropped);
                    ef6.setImageBitmap(CropActivity.cropped);
                    ef7.setImageBitmap(CropActivity.cropped);
                    ef8.setImageBitmap(CropActivity.cropped);
                    ef9.setImageBitmap(CropActivity.cropped);
                    ef10.setImageBitmap(CropActivity.cropped);
                    ef11.setImageBitmap(CropActivity.cropped);
                    ef12.setImageBitmap(CropActivity.cropped);
                    ef13.setImageBitmap(CropActivity.cropped);
                    ef14.setImageBitmap(CropActivity.cropped);
                    ef15.setImageBitmap(CropActivity.cropped);
                    ef16.setImageBitmap(CropActivity.cropped);
                    ef17.setImageBitmap(CropActivity.cropped);
                    ef18.setImageBitmap(CropActivity.cropped);
                    ef19.setImageBitmap(CropActivity.cropped);
                    ef20.setImageBitmap(CropActivity.cropped);
                    ef21.setImageBitmap(CropActivity.cropped);
                    ef22.setImageBitmap(CropActivity.cropped);


                } else {
                    lineffect.setVisibility(View.GONE);
                }
                break;
            case R.id.ef_back:
                linbutton.setVisibility(View.VISIBLE);
                lineffect.setVisibility(View.GONE);
                break;
            case R.id.efnone:
                // The effect is applied to photoimg itself, so it shows in the saved snapshot.
                Effects.applyEffectNone(photoimg);
                break;
            case R.id.ef1:
                Effects.applyEffect1(photoimg);
                break;
            case R.id.ef2:
                Effects.applyEffect2(photoimg);
                break;
            case R.id.ef3:
                Effects.applyEffect3(photoimg);
                break;
            case R.id.ef4:
                Effects.applyEffect4(photoimg);
                break;
            case R.id.ef5:
                Effects.applyEffect5(photoimg);
                break;
            case R.id.ef6:
                Effects.applyEffect6(photoimg);
                break;
            case R.id.ef7:
                Effects.applyEffect7(photoimg);
                break;
            case R.id.ef8:
                Effects.applyEffect8(photoimg);
                break;
            case R.id.ef9:
                Effects.applyEffect9(photoimg);
                break;
            case R.id.ef10:
                Effects.applyEffect10(photoimg);
                break;
            case R.id.ef11:
                Effects.applyEffect11(photoimg);
                break;
            case R.id.ef12:
                Effects.applyEffect12(photoimg);
                break;
            case R.id.ef13:
                Effects.applyEffect13(photoimg);
                break;
            case R.id.ef14:
                Effects.applyEffect14(photoimg);
                break;
            case R.id.ef15:
                Effects.applyEffect15(photoimg);
                break;
            case R.id.ef16:
                Effects.applyEffect16(photoimg);
                break;
            case R.id.ef17:
                Effects.applyEffect17(photoimg);
                break;
            case R.id.ef18:
                Effects.applyEffect18(photoimg);
                break;
            case R.id.ef19:
                Effects.applyEffect19(photoimg);
                break;
            case R.id.ef20:
                Effects.applyEffect20(photoimg);
                break;
            case R.id.ef21:
                Effects.applyEffect21(photoimg);
                break;
            case R.id.ef22:
                Effects.applyEffect22(photoimg);
                break;
            case R.id.idsave:
                // The controls are hidden first, so that sticker borders are not captured in the
                // snapshot.
                removeBorder();
                bmpFinalBitmap = FrameSelect.this.getMainFrameBitmap();
                // The share screen opens only if the JPEG was written; otherwise saveImage has
                // already shown the failure message.
                if (FrameSelect.this.saveImage(bmpFinalBitmap)) {
                    Intent intent = new Intent(FrameSelect.this, ShareImageActivity.class);
                    startActivity(intent);
                }
                // Runs whether or not the save succeeded, and shows nothing unless an ad has
                // finished loading.
                showAdmobInterstitial();

                break;
            case R.id.idtext:

                FrameSelect.this.FlagForSticker = true;
                llMainSticker.setVisibility(View.GONE);
                // The result comes back in onActivityResult with REQ_TEXT, and only RESULT_OK adds
                // the text sticker.
                startActivityForResult(new Intent(this, TextDemoActivity.class), REQ_TEXT);
                break;
            case R.id.mainFrame:
                removeBorder();

                break;
        }
    }

    /**
     * Frame entries for the frame picker; addtoarraylist refills it, and the item click handler
     * reads it by position.
     */
    ArrayList<List> listArrayList = new ArrayList<>();

    public boolean FlagForSticker = false;

    /**
     * Clearing first keeps the list at exactly 18 entries, even though setFrame calls this each
     * time the frame panel opens.
     */
    private void addtoarraylist() {

        listArrayList.clear();

        listArrayList.add(new List(R.drawable.th1, R.drawable.fr1));

        listArrayList.add(new List(R.drawable.th2, R.drawable.fr2));

        listArrayList.add(new List(R.drawable.th3, R.drawable.fr3));

        listArrayList.add(new List(R.drawable.th4, R.drawable.fr4));

        listArrayList.add(new List(R.drawable.th5, R.drawable.fr5));

        listArrayList.add(new List(R.drawable.th6, R.drawable.fr6));

        listArrayList.add(new List(R.drawable.th7, R.drawable.fr7));

        listArrayList.add(new List(R.drawable.th8, R.drawable.fr8));

        listArrayList.add(new List(R.drawable.th9, R.drawable.fr9));

        listArrayList.add(new List(R.drawable.th10, R.drawable.fr10));

        listArrayList.add(new List(R.drawable.th11, R.drawable.fr11));

        listArrayList.add(new List(R.drawable.th12, R.drawable.fr12));

        listArrayList.add(new List(R.drawable.th13, R.drawable.fr13));

        listArrayList.add(new List(R.drawable.th14, R.drawable.fr14));

        listArrayList.add(new List(R.drawable.th15, R.drawable.fr15));

        listArrayList.add(new List(R.drawable.th16, R.drawable.fr16));

        listArrayList.add(new List(R.drawable.th17, R.drawable.fr17));

        listArrayList.add(new List(R.drawable.th18, R.drawable.fr18));
    }


    /**
     * Builds a new adapter over the refilled list on each opening, and sets the click handler that
     * places the chosen frame over the photo.
     */
    private void setFrame() {

        addtoarraylist();
        MyBaseAdapter myBaseAdapter = new MyBaseAdapter(this, listArrayList);
        horiframe.setAdapter(myBaseAdapter);

        horiframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position of the tapped item indexes listArrayList directly, so the adapter
                // and the list must stay in the same order.
                Bitmap bitmap = BitmapFactory.decodeResource(FrameSelect.this.getResources(), listArrayList.get(position).getFrameID());
                frmimg.setImageBitmap(bitmap);
                linframe.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Request code that marks the text screen's result in onActivityResult.
     */
    public static int REQ_TEXT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: a cancelled text screen, or another request code, adds nothing.
        if (resultCode == RESULT_OK && requestCode == REQ_TEXT) {

            addtext();
        }

    }

    // snapshot of the main frame, trimmed to its non-transparent area
    private Bitmap getMainFrameBitmap() {

        mainFrame.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap, so the pixels stay usable after the cache
        // is turned off below.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }

        mainFrame.setDrawingCacheEnabled(false);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Each bound starts at width or height and only shrinks when a pixel other than 0 is
        // found, so firstX still equal to width means no such pixel was found.
        int firstX = width;
        int lastX = width;
        int firstY = height;
        int lastY = height;

        // For example, width 100 with content in columns 10 to 89 gives firstX 10 and lastX 100 -
        // 89 = 11. The crop is then 100 - 10 - 11 + 1 = 80 columns wide, starting at column 10.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < firstX) {
                        firstX = x;
                    }
                    // lastX and lastY hold the distance from the right and bottom edges, so the
                    // smallest value comes from the content pixel nearest that edge.
                    if ((width - x) < lastX) {
                        lastX = (width - x);
                    }
                    if (y < firstY) {
                        firstY = y;
                    }
                    if ((height - y) < lastY) {
                        lastY = (height - y);
                    }
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + firstX + " right:" + lastX + " top:" + firstY + " bottom:" + lastY);
        // If every pixel is 0, there is nothing to trim and the whole snapshot is kept.
        if (firstX == width) {
            return bitmap;
        }
        // firstX, firstY and the two distances give the crop rectangle; the +1 keeps the outermost
        // content row and column inside it.
        return Bitmap.createBitmap(bitmap, firstX, firstY, width - firstX - lastX + 1, height - firstY - lastY + 1);
    }


    // save image as JPEG in the edit folder on external storage
    private boolean saveImage(Bitmap finalBitmap) {
        // requestPermissions only shows the prompt: this method does not wait for the answer and
        // goes straight on to the write.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 20);
        }
        Log.v("TAG", "saveImageInCache is called");
        File myDir_main = Environment.getExternalStorageDirectory();
        File myDir = new File(myDir_main.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        // The name has one-second precision, so two saves within the same second give the same
        // file name, and the later write replaces the earlier file.
        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = currentDateandTime + ".jpeg";
        File file = new File(myDir, fname);

        file.renameTo(file);
        String scannedPath = "file://" + myDir_main.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;

        // _url is set before the write. If the write fails, a message is shown and false is returned,
        // so the share screen does not open.
        FrameSelect._url = myDir_main.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fname;
        Log.e("_url", FrameSelect._url);

        Log.d("cache uri=", scannedPath);
        try {
            // Quality 100 is the highest JPEG quality setting; compress returns false if the
            // bitmap could not be written.
            OutputStream out = new FileOutputStream(file);
            boolean written = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The media scanner broadcast asks the system to index the new file so that gallery
            // apps can list it; it is sent even when compress returned false.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (written) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when compress returned false and when an exception was caught, so the
        // caller only has to check the boolean.
        Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        return false;
    }

    private Integer stickerId;
    /**
     * Sticker drawable IDs for the picker; setArraylistForSticker rebuilds it on each opening of
     * the sticker panel.
     */
    ArrayList<Integer> stickerList;

    /**
     * Binds the sticker picker; each tap adds a new sticker with its own random positive ID to
     * mainFrame and to stickerviewId, the same way addtext does for text.
     */
    private void setSticker() {

        setArraylistForSticker();
        StickerAdapter adapter = new StickerAdapter(FrameSelect.this, stickerList);
        hlvForStickers.setAdapter(adapter);
        hlvForStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sticker = new StickerImageView(FrameSelect.this, onTouchSticker);
                // position indexes stickerList, so it must be the same list object that was given
                // to the adapter.
                stickerId = stickerList.get(position);
                sticker.setImageResource(stickerId);
                Random random = new Random();
                view_id = random.nextInt();
                if (view_id < 0) {
                    view_id = view_id - view_id * 2;
                }

                sticker.setId(view_id);

                stickerviewId.add(view_id);
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                mainFrame.addView(sticker);
                // After a sticker is placed, the picker strip is hidden while the sticker panel
                // stays open; opening the panel again shows the strip.
                llHLSticker.setVisibility(View.GONE);
                linsticker.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Fills a new list with 33 drawable IDs: 11 whose names start with e and 22 whose names start
     * with em.
     */
    private void setArraylistForSticker() {

        stickerList = new ArrayList<>();
        stickerList.add(R.drawable.e1);
        stickerList.add(R.drawable.e2);
        stickerList.add(R.drawable.e3);
        stickerList.add(R.drawable.e7);
        stickerList.add(R.drawable.e8);
        stickerList.add(R.drawable.e11);
        stickerList.add(R.drawable.e13);
        stickerList.add(R.drawable.e14);
        stickerList.add(R.drawable.e18);
        stickerList.add(R.drawable.e20);
        stickerList.add(R.drawable.e22);
        stickerList.add(R.drawable.em1);
        stickerList.add(R.drawable.em2);
        stickerList.add(R.drawable.em3);
        stickerList.add(R.drawable.em4);
        stickerList.add(R.drawable.em5);
        stickerList.add(R.drawable.em6);
        stickerList.add(R.drawable.em7);
        stickerList.add(R.drawable.em8);
        stickerList.add(R.drawable.em9);
        stickerList.add(R.drawable.em10);
        stickerList.add(R.drawable.em11);
        stickerList.add(R.drawable.em12);
        stickerList.add(R.drawable.em13);
        stickerList.add(R.drawable.em14);
        stickerList.add(R.drawable.em15);
        stickerList.add(R.drawable.em16);
        stickerList.add(R.drawable.em17);
        stickerList.add(R.drawable.em18);
        stickerList.add(R.drawable.em19);
        stickerList.add(R.drawable.em20);
        stickerList.add(R.drawable.em21);
        stickerList.add(R.drawable.em22);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent gotoscreen = new Intent(FrameSelect.this, MainActivity.
                class);
        startActivity(gotoscreen);
    }
    /**
     * Creates the interstitial with the ad unit ID from resources; the listener only reacts to the
     * ad closing.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {

        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

                // Loading the next ad once one has been closed gives the following save a ready ad
                // to show.
                loadAdmobAd();

            }
        });

        return mInterstitialAd;
    }
    /**
     * Starts an asynchronous load; isLoaded stays false until it completes, so a save right after
     * opening the screen may show no ad.
     */
    private void loadAdmobAd(){

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);

    }
    /**
     * Shows the ad only when it is loaded; otherwise nothing happens and nothing is retried here.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
