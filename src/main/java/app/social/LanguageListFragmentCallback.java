/*
 * Gives LanguageListCallback the fragment's context, list, adapter, progress view and stored
 * languages. requireContext throws unless the fragment is attached.
 */
package app.social;

import app.ids.ResourceIds;

/** The language list of the chooser dialog that MainActivity shows; see LanguageListCallback. */
public final class LanguageListFragmentCallback extends LanguageListCallback {

    public LanguageListFragmentCallback(LanguageSelectionFragment fragment) {
        super(fragment.requireContext(), fragment.languagesList, fragment.adapter,
                fragment._$_findCachedViewById(ResourceIds.progressBar), fragment.pref.getLanguage());
    }
}
