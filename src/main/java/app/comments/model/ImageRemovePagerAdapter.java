/*
 * ViewPager adapter over a list of image paths in which tapping an image opens a popup menu to
 * delete it. Each page is inflated from viewpager_image, its image is loaded by Glide at high
 * priority, and it is paired with an ImageRemoveMenuListener created for that position. That
 * listener removes the path from the shared imagePaths list and calls notifyDataSetChanged. Pages
 * are keyed by their own view and matched by identity in isViewFromObject.
 */
package app.comments.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.PagerAdapter;

import app.ids.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import common.text.UrlBuilder;

public final class ImageRemovePagerAdapter extends PagerAdapter {
    public final Context context;
    /**
     * Shared with ImageRemoveMenuListener, which removes entries from it, so getCount shrinks
     * after a confirmed delete.
     */
    public final ArrayList<String> imagePaths;

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
        notifyDataSetChanged();
    }

    public ImageRemovePagerAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.imagePaths = arrayList;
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
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        View view = UrlBuilder.inflate(viewGroup, R.layout.viewpager_image, viewGroup, false);
        Glide.with(this.context).load(this.imagePaths.get(position)).priority(Priority.HIGH).into((ImageView) view.findViewById(ResourceIds.image));
        // Tapping an image offers a menu to remove it
        final ImageRemoveMenuListener removeListener = new ImageRemoveMenuListener(this, position);
        ((ImageView) view.findViewById(ResourceIds.image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ImageRemovePagerAdapter imageRemovePagerAdapter = ImageRemovePagerAdapter.this;
                // The popup is anchored to the tapped image, and list_image_remove supplies the
                // menu items checked by the listener.
                PopupMenu popupMenu = new PopupMenu(imageRemovePagerAdapter.context, clicked);
                popupMenu.getMenuInflater().inflate(R.menu.list_image_remove, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(removeListener);
                popupMenu.show();
            }
        });
        // The page is attached here and the same view is returned as its key.
        viewGroup.addView(view);
        return view;
    }
}
