package app.image;

import com.galmerix.vukasocial.R;

import java.util.List;

public final class ReactionTypes {
    public static final ReactionTypes instance = new ReactionTypes();

    public final static List<String> actionNames = z.l.b_2.d("connect", "withdraw",
            "remove", "accept", "subscribe", "unsubscribe", "reject");

    /**
     * Six entries, each built from a label, a hex colour string and a drawable.
     */
    public final static List<b.b.a.e> reactions = z.l.b_2.d(
            new b.b.a.e("Liked", "#805501", R.drawable.ic_like),
            new b.b.a.e("Love", "#275501", R.drawable.ic_heart),
            new b.b.a.e("Wow", "#F75501", R.drawable.ic_surprise),
            new b.b.a.e("Hate", "#345501", R.drawable.ic_angry),
            new b.b.a.e("Haha", "#675501", R.drawable.ic_happy),
            new b.b.a.e("Sad", "#875501", R.drawable.ic_sad));

    /**
     * The fallback entry has an empty label and a gray icon, with the same colour string as
     * "Liked".
     */
    public final static b.b.a.e defaultReaction = new b.b.a.e("",
            "#805501", R.drawable.ic_gray_like);

    /**
     * Returns the shared static list itself, not a copy.
     */
    public final List<b.b.a.e> getReactions() {
        return reactions;
    }


    public final b.b.a.e getDefaultReaction() {
        return defaultReaction;
    }
}
