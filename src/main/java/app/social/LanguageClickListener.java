/*
 * Click handler for the three buttons of LanguageSelectionFragment. Indexes 0 and 1 only close the
 * dialog, while 2 saves the enabled languages and refreshes the fragment's Refreshable before
 * closing. fragment is typed Object and cast to LanguageSelectionFragment on every click.
 */
package app.social;

import android.view.View;

import app.model.Setting;

public final class LanguageClickListener implements View.OnClickListener {
    public final int index;
    public final Object fragment;

    public LanguageClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((LanguageSelectionFragment) this.fragment).dismiss();
                return;
            case 1:
                ((LanguageSelectionFragment) this.fragment).dismiss();
                return;
            case 2:
                // Example: enabled keys en and fr give "en,fr," with a trailing comma; no enabled
                // language stores an empty string.
                StringBuilder strBuilder = new StringBuilder();
                for (Setting language : ((LanguageSelectionFragment) this.fragment).getLanguages()) {
                    if (language.enabled) {
                        strBuilder.append(language.key + ",");
                    }
                }
                ((LanguageSelectionFragment) this.fragment).getPref().editor.putString("LANGUAGE", strBuilder.toString()).apply();
                ((LanguageSelectionFragment) this.fragment).listener.refresh();
                ((LanguageSelectionFragment) this.fragment).dismiss();
                return;
            default:
                throw null;
        }
    }
}
