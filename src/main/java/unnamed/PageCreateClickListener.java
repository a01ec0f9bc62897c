/*
 * Dispatches the text-formatting buttons of the page creation screen by action code: 0, 1 and 2
 * toggle bold, italic and underline, 4 picks a text colour, and 3 opens a font chooser. Any other
 * code throws a NullPointerException, and the target must be a CreatePageActivity.
 */
package unnamed;

import android.view.View;


import app.image.LanguageAdapter;
import app.location.settings.FontManager;
import app.content.upload.PageFontChoiceListener;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

public final class PageCreateClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PageCreateClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 4: {
                CreatePageActivity.pickTextColor((CreatePageActivity)this.target);
                return;
            }
            case 3: {
                CreatePageActivity activity = (CreatePageActivity)this.target;
                FontManager fontManager = activity.fontManager;
                // The font chooser needs the activity's fontManager; if it is null, no dialog
                // appears and a NullPointerException is thrown instead.
                if (fontManager != null) {
                    List<String> fontNames = fontManager.fontNames;
                    // The adapter and the PageFontChoiceListener are both built from the same
                    // fontNames list, so the rows shown match the list the listener receives.
                    LanguageAdapter languageAdapter = new LanguageAdapter(activity, fontNames, activity.fontManager);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.select_font);
                    PageFontChoiceListener onClickListener = new PageFontChoiceListener(activity, fontNames);
                    builder.setAdapter(languageAdapter, onClickListener);
                    builder.show();
                    return;
                }
                throw new NullPointerException();
            }
            case 2: {
                CreatePageActivity.toggleUnderline((CreatePageActivity)this.target);
                return;
            }
            case 1: {
                CreatePageActivity.toggleItalic((CreatePageActivity)this.target);
                return;
            }
            // Action 0 falls out of the switch to toggleBold below.
            case 0: 
        }
        CreatePageActivity.toggleBold((CreatePageActivity)this.target);
    }
}
