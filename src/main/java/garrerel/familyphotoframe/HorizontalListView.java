package garrerel.familyphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling strip of the adapter's views that reports taps through
 * setOnItemClickListener. The framework's Gallery does the layout and the scrolling.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
