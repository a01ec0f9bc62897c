/*
 * Click listener whose kind picks an action on the CreateImageActivity passed as owner. Kinds 0 to
 * 2 and 4 call static helpers of that activity to grow or shrink the text, pick a text colour, or
 * edit a text entity. Kind 3 builds a font-choice dialog. Any other kind throws
 * NullPointerException when clicked.
 */
package unnamed;

import android.view.View;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

public final class CreateImageClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CreateImageActivity.increaseTextSize((CreateImageActivity) owner);
                return;

            case 1:
                CreateImageActivity.decreaseTextSize((CreateImageActivity) owner);
                return;

            case 2:
                CreateImageActivity.showTextColorPicker((CreateImageActivity) owner);
                return;

            case 3:
                CreateImageActivity context;
                java.util.List<String> fonts;

                // The LanguageAdapter that draws the rows and the FontChoiceListener that handles
                // clicks both get the same fonts list from the activity's fontLoader.
                context = (CreateImageActivity) owner;
                fonts = context.fontLoader.fontNames;
                app.image.LanguageAdapter language_adapter = new app.image.LanguageAdapter(context, fonts, context.fontLoader);

                androidx.appcompat.app.AlertDialog.Builder build = new androidx.appcompat.app.AlertDialog.Builder(context);
                // The title comes from a string resource, so it follows the device language.
                build.setTitle(R.string.select_font);
                app.content.upload.FontChoiceListener fontListener = new app.content.upload.FontChoiceListener(context, fonts);

                // adapter and item click listener of the dialog
                build.setAdapter(language_adapter, fontListener);
                // A new dialog is built and shown on each click; nothing here keeps a reference to
                // it.
                build.show();

                return;

            case 4:
                CreateImageActivity.onTextEntityEdit((CreateImageActivity) owner);
                return;

            default:
                // throw null throws NullPointerException for any kind outside 0 to 4.
                throw null;
        }
    }

    /**
     * The kind is not checked here, so a bad kind fails only when the view is clicked.
     */
    public CreateImageClickListener(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

}
