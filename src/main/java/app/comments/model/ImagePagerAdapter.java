/*
 * ViewPager adapter that shows one page per path in imagePaths. Each page is inflated from
 * viewpager_image and filled by Glide at high priority, with a placeholder shown while the image
 * loads. The page view is itself the key object, so isViewFromObject compares by identity and
 * destroyItem removes that view directly.
 */
package app.comments.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.ids.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import common.text.UrlBuilder;

public final class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<String> imagePaths;

    public ImagePagerAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.imagePaths = arrayList;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = UrlBuilder.inflate(viewGroup, R.layout.viewpager_image, viewGroup, false);
        // Position indexes imagePaths directly, so the list must still hold that index when the
        // pager asks for the page.
        Glide.with(this.context).load(this.imagePaths.get(position)).priority(Priority.HIGH).placeholder(R.drawable.ic_image_placeholder).into((ImageView) view.findViewById(ResourceIds.image));
        // The page must be attached to the container here; the pager only keeps the returned
        // object to match it later.
        viewGroup.addView(view);
        return view;
    }
}
