package garrerel.familyphotoframe.TextSticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garrerel.familyphotoframe.MyTouch.MultiTouchListener;

/**
 * A sticker on the editor's frame: its main view, with a border around it and a delete control on
 * its corner.
 * A touch on the main view tells the OnTouchSticker first, then drags, pinches or taps the sticker.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private static final int CONTROL_SIZE = 40;

    private final OnTouchSticker onTouchSticker;
    private final MultiTouchListener multiTouchListener = new MultiTouchListener();
    private final GradientDrawable border = new GradientDrawable();
    private final ImageView delete;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        border.setStroke(2, Color.WHITE);

        delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        addView(delete, new LayoutParams(CONTROL_SIZE, CONTROL_SIZE, Gravity.TOP | Gravity.END));
        setControlItemsHidden(false);
    }

    /**
     * Puts the sticker's content under its controls, leaving room for the delete control.
     */
    protected void setMainView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(CONTROL_SIZE / 2, CONTROL_SIZE / 2, CONTROL_SIZE / 2, CONTROL_SIZE / 2);
        addView(view, 0, params);
    }

    public void setControlItemsHidden(boolean hidden) {
        setForeground(hidden ? null : border);
        delete.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchSticker.onTouchedSticker();
        }
        return multiTouchListener.onTouch(this, event);
    }
}
