/*
 * Binds a list of comments to comment_item rows and nests replies by giving each row that has
 * inner comments its own CommentAdapter, built with hideReply true and the same listener. Each
 * bind reads the base URL and signed-in user id from preferences, loads the avatar, and shows the
 * edit and delete buttons only on the user's own comments. Clicks go to CommunityClickListener
 * objects, each built with a different action number, this adapter and the comment. The context
 * field is set in onCreateViewHolder, so binding relies on a holder having been created first.
 */
package app.comments.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionListener;
import app.model.MenuItem2;
import unnamed.CommunityClickListener;
import app.social.communities.CommunityAdapter;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.Objects;

public final class CommentAdapter extends CommunityAdapter<CommentAdapter.CommentViewHolder> {
    /**
     * Comments shown in list order; each may carry an innerComments list that becomes a nested
     * list in its row.
     */
    public final ArrayList<MenuItem2> comments;
    /**
     * True for the nested reply lists built in onBindViewHolder, whose rows hide the reply button.
     */
    public final Boolean hideReply;

    public CommentAdapter(ArrayList<MenuItem2> arrayList, Boolean bool, ActionListener actionListener) {
        this.comments = arrayList;
        this.hideReply = bool;
        this.listener = actionListener;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {
        Context context = this.context;
        // Base URL and user id are read from the "GALMERIX" preferences. Mode 0 is
        // Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("GALMERIX", 0);
        sharedPreferences.edit();
        Boolean bool = this.hideReply;
        // 8 is View.GONE and 0 is View.VISIBLE. Both branches set the visibility because a
        // recycled holder keeps the state of the row it showed before.
        if (bool.booleanValue()) {
            commentViewHolder.replyButton.setVisibility(8);
        } else {
            commentViewHolder.replyButton.setVisibility(0);
        }
        MenuItem2 menuItem = this.comments.get(position);
        Context context2 = this.context;
        // The avatar URL is the stored base URL with the profile path appended, e.g. base "B/" and
        // path "p/1.jpg" give "B/p/1.jpg"; with no stored base URL the path alone is loaded.
        Glide.with(context2).load(new StringBuilder().append(sharedPreferences.getString("baseurl", "")).append(menuItem.profilePath).toString()).placeholder(R.drawable.ic_account_circle_gray).into(commentViewHolder.avatarImage);
        commentViewHolder.avatarImage.setOnClickListener(new CommunityClickListener(0, this, menuItem));
        // The signed-in user's own comments can be edited and deleted
        if (Objects.equals(menuItem.userId, sharedPreferences.getString("userID", ""))) {
            commentViewHolder.deleteButton.setVisibility(0);
            commentViewHolder.editButton.setVisibility(0);
            commentViewHolder.deleteButton.setOnClickListener(new CommunityClickListener(1, this, menuItem));
            commentViewHolder.editButton.setOnClickListener(new CommunityClickListener(2, this, menuItem));
        } else {
            // Hiding these matters for recycled holders that last showed one of the user's own
            // comments; their old listeners stay attached but the buttons are gone.
            commentViewHolder.deleteButton.setVisibility(8);
            commentViewHolder.editButton.setVisibility(8);
        }
        // A time of "0" shows the "now" string; any other value becomes the argument of the "ago"
        // format string.
        if (Objects.equals(menuItem.time, "0")) {
            TextView timeText = commentViewHolder.timeText;
            Context context3 = this.context;
            timeText.setText(context3.getString(R.string.now));
        } else {
            TextView timeText2 = commentViewHolder.timeText;
            Context context4 = this.context;
            timeText2.setText(context4.getString(R.string.ago, menuItem.time));
        }
        // Builds "name\ncomment" and styles only the name: StyleSpan(1) is Typeface.BOLD,
        // -16777216 is opaque black (0xFF000000), and 33 is SPAN_EXCLUSIVE_EXCLUSIVE. For name
        // "Ana" and comment "hi" the text is "Ana\nhi" and both spans cover characters 0 to 3.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(menuItem.name + "\n" + menuItem.comment);
        spannableStringBuilder.setSpan(new StyleSpan(1), 0, menuItem.name.length(), 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-16777216), 0, menuItem.name.length(), 33);
        commentViewHolder.avatarImage.setOnClickListener(new CommunityClickListener(3, this, menuItem));
        commentViewHolder.commentText.setText(spannableStringBuilder);
        // Set on every bind, so the tag follows the holder when it is recycled to another
        // position.
        commentViewHolder.commentText.setTag(Integer.valueOf(position));
        ArrayList<MenuItem2> innerComments = menuItem.innerComments;
        // A null list hides the nested RecyclerView; a non-null but empty list still shows it,
        // with no rows.
        if (innerComments != null) {
            commentViewHolder.innerCommentList.setVisibility(0);
            commentViewHolder.innerCommentList.setAdapter(new CommentAdapter(innerComments, true, this.listener));
        } else {
            commentViewHolder.innerCommentList.setVisibility(8);
        }
        commentViewHolder.replyButton.setOnClickListener(new CommunityClickListener(4, this, menuItem));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stored for onBindViewHolder, which reads preferences, strings and Glide through this
        // context.
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.comment_item, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    /**
     * Looks up the row's seven views once per holder so binding never repeats findViewById.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView commentText;
        public ImageView deleteButton;
        public ImageView editButton;
        public RecyclerView innerCommentList;
        public ImageView replyButton;
        public TextView timeText;

        public CommentViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.commentUserAvatar);
            this.avatarImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.commentUserComment);
            this.commentText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.commentedTime);
            this.timeText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.commentEdit);
            this.editButton = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.commentDelete);
            this.deleteButton = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.commentReplay);
            this.replyButton = (ImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.commentInnerComment);
            this.innerCommentList = (RecyclerView) findViewById7;
        }
    }
}
