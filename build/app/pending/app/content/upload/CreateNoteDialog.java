// Placeholder for compiling only (see build/app/pending/README.md): the dialog is another area's.
package app.content.upload;

public final class CreateNoteDialog extends androidx.fragment.app.DialogFragment {
    public CreateNoteDialog(String communityId, boolean editMode, String text, String url) {
    }
}
