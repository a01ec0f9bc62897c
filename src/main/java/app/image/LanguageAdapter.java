/*
 * List adapter that shows language names, each rendered in its own typeface from the FontManager.
 * Rows reuse recycled views through a ViewHolder stored in the view's tag.
 */
package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.location.settings.FontManager;

public class LanguageAdapter extends ArrayAdapter<String> {

    public final LayoutInflater inflater;
    public final FontManager typefaces;

    public LanguageAdapter(Context context, List<String> languages, FontManager typefaces) {
        // The layout id 0 is never used for inflation, because getView inflates simple_list_item_1
        // itself.
        super(context, 0, languages);
        inflater = LayoutInflater.from(context);
        this.typefaces = typefaces;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view. Otherwise the holder set
        // earlier in the tag is reused, which avoids a repeated findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String language = getItem(position);

        // The typeface is looked up by the language string, so each row can use a font that covers
        // its own script.
        viewHolder.textView.setTypeface(typefaces.getTypeface(language));
        viewHolder.textView.setText(language);

        return convertView;
    }

    public static class ViewHolder {

        public TextView textView;

        public ViewHolder(View view) {
            // simple_list_item_1 holds a single TextView with the id text1.
            textView = (TextView) view.findViewById(android.R.id.text1);
        }

    }

}
