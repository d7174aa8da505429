package garrerel.familyphotoframe.MyTouch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers pinch-scale it. Both act on the view's translation and
 * scale, so what the parent draws keeps what the screen shows. A touch that neither moves past the
 * touch slop nor takes a second finger is a tap and clicks the view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private ScaleGestureDetector scaleDetector;
    private float downX, downY, lastX, lastY;
    private boolean tap;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
        // In the parent's coordinates the fingers keep their place while the view moves and scales.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        scaleDetector.onTouchEvent(inParent);
        float x = inParent.getX();
        float y = inParent.getY();
        switch (inParent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                tap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (inParent.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays.
                int stays = inParent.getActionIndex() == 0 ? 1 : 0;
                lastX = inParent.getX(stays);
                lastY = inParent.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    view.performClick();
                }
                break;
        }
        inParent.recycle();
        return true;
    }
}
