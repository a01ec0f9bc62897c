/*
 * Shared constants for social actions and post reactions, reached through a single instance. The
 * lists are static, so the instance getters return the same objects that every caller shares.
 */
package app.image;

import com.galmerix.vukasocial.R;

import java.util.List;

import com.amrdeveloper.reactbutton.Reaction;

import kotlin.collections.CollectionsKt;

public final class ReactionTypes {
    public static final ReactionTypes instance = new ReactionTypes();
    /** The same instance, under the name most callers use. */
    public static final ReactionTypes INSTANCE = instance;

    /**
     * Seven action names in a fixed order; callers may rely on their positions.
     */
    public final static List<String> actionNames = CollectionsKt.listOf("connect", "withdraw",
            "remove", "accept", "subscribe", "unsubscribe", "reject");

    /** The same list, under the name the community page uses for the follow request. */
    public final static List<String> paramKeys = actionNames;

    /**
     * Six reactions, each with a label, a hex colour string and an icon drawable.
     */
    public final static List<Reaction> reactions = CollectionsKt.listOf(
            new Reaction("Liked", "#805501", R.drawable.ic_like),
            new Reaction("Love", "#275501", R.drawable.ic_heart),
            new Reaction("Wow", "#F75501", R.drawable.ic_surprise),
            new Reaction("Hate", "#345501", R.drawable.ic_angry),
            new Reaction("Haha", "#675501", R.drawable.ic_happy),
            new Reaction("Sad", "#875501", R.drawable.ic_sad));

    /**
     * The default reaction has an empty label and a gray like icon, and it shows before any
     * reaction is chosen.
     */
    public final static Reaction defaultReaction = new Reaction("",
            "#805501", R.drawable.ic_gray_like);

    public final List<Reaction> getReactions() {
        return reactions;
    }


    public final Reaction getDefaultReaction() {
        return defaultReaction;
    }
}
