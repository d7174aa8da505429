/*
 * Feeds the frame strip: each List item becomes an ImageView showing its thumbnail resource.
 */
package garrerel.familyphotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the thumbnail of each frame in the frame strip.
 */
public class MyBaseAdapter extends ArrayAdapter<List> {

    public MyBaseAdapter(Context context, ArrayList<List> lists) {
        super(context, 0, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the cast holds because this adapter only hands out
        // ImageViews.
        ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        imageView.setImageResource(getItem(position).getThumbID());
        return imageView;
    }
}
