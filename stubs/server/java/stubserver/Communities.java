/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The communities area's state: communities with their members, invites and permissions, and the
 * users' friendships, friend requests and follows. Methods take this object's lock; handlers call
 * them while holding the State's lock, tests from their own thread.
 *
 * <p>A permission code is three '0'/'1' flags in the app's order: comment, post, admin. The owner
 * holds "111"; a member who joins a public community gets {@link #JOIN_CODE}.
 */
public final class Communities {

    public static final String OWNER_CODE = "111";
    public static final String JOIN_CODE = "110";

    /** One community. privacy "0" is public, "1" private. avatar is a path under the base URL. */
    public static final class Community {
        public final String id;
        public String name;
        public String description;
        public String location;
        public String tags;
        public final String ecosystem;
        public final String privacy;
        public final String ownerId;
        public String avatar;
        public boolean verified;
        /** userID -> permission code, in joining order; the owner first. */
        public final Map<String, String> members = new LinkedHashMap<>();
        /** userID -> the permission code they get on joining. */
        public final Map<String, String> invited = new LinkedHashMap<>();

        Community(String id, String name, String description, String location, String tags,
                  String ecosystem, String privacy, String ownerId, String avatar) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.location = location;
            this.tags = tags;
            this.ecosystem = ecosystem;
            this.privacy = privacy;
            this.ownerId = ownerId;
            this.avatar = avatar;
            members.put(ownerId, OWNER_CODE);
        }

        public boolean isPrivate() {
            return "1".equals(privacy);
        }

        public boolean isMember(String userId) {
            return members.containsKey(userId);
        }

        /** The owner, or a member whose code has the admin flag. */
        public boolean isAdmin(String userId) {
            String code = members.get(userId);
            return ownerId.equals(userId) || (code != null && code.charAt(2) == '1');
        }

        /** Admins may change the name, description and picture, invite, and manage members. */
        public boolean mayEdit(String userId) {
            return isAdmin(userId);
        }

        /** Only the owner may delete the community. */
        public boolean mayDelete(String userId) {
            return ownerId.equals(userId);
        }

        /** A public community is seen by all; a private one by its members and invitees. */
        public boolean isVisibleTo(String userId) {
            return !isPrivate() || isMember(userId) || invited.containsKey(userId);
        }

        /** Anyone may join a public community; a private one only on an invite. */
        public boolean mayJoin(String userId) {
            return !isMember(userId) && (!isPrivate() || invited.containsKey(userId));
        }

        /** Members whose code has the post flag may post into the community. */
        public boolean mayPost(String userId) {
            String code = members.get(userId);
            return code != null && code.charAt(1) == '1';
        }
    }

    private final Map<String, Community> communities = new LinkedHashMap<>();
    /** Pairs of friends, each kept as "smaller|larger" userID. */
    private final Set<String> friendships = new LinkedHashSet<>();
    /** userID -> users they sent a friend request to, not yet answered. */
    private final Map<String, Set<String>> requests = new LinkedHashMap<>();
    /** userID -> users following them. */
    private final Map<String, Set<String>> followers = new LinkedHashMap<>();
    private int lastCommunityId;

    /** True for a three-flag permission code such as "110". */
    public static boolean isPermissionCode(String code) {
        return code != null && code.matches("[01]{3}");
    }

    // ----- communities -----

    public synchronized Community create(String name, String description, String location, String tags,
                                         String ecosystem, String privacy, String ownerId, String avatar) {
        Community community = new Community(String.valueOf(++lastCommunityId), name, description, location,
                tags, ecosystem, "1".equals(privacy) ? "1" : "0", ownerId, avatar);
        communities.put(community.id, community);
        return community;
    }

    public synchronized Community get(String id) {
        return id == null ? null : communities.get(id);
    }

    public synchronized List<Community> all() {
        return new ArrayList<>(communities.values());
    }

    public synchronized boolean delete(String id) {
        return communities.remove(id) != null;
    }

    // ----- friends and follows -----

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public synchronized boolean areFriends(String a, String b) {
        return friendships.contains(pair(a, b));
    }

    public synchronized void befriend(String a, String b) {
        friendships.add(pair(a, b));
        dropRequest(a, b);
        dropRequest(b, a);
    }

    public synchronized boolean unfriend(String a, String b) {
        return friendships.remove(pair(a, b));
    }

    /** The userIDs of a user's friends, in the order the friendships were made. */
    public synchronized List<String> friendsOf(String userId) {
        List<String> friends = new ArrayList<>();
        for (String pair : friendships) {
            String[] ids = pair.split("\\|");
            if (ids[0].equals(userId)) {
                friends.add(ids[1]);
            } else if (ids[1].equals(userId)) {
                friends.add(ids[0]);
            }
        }
        return friends;
    }

    public synchronized boolean hasRequested(String from, String to) {
        return requests.getOrDefault(from, Set.of()).contains(to);
    }

    public synchronized void request(String from, String to) {
        requests.computeIfAbsent(from, id -> new LinkedHashSet<>()).add(to);
    }

    public synchronized boolean dropRequest(String from, String to) {
        Set<String> sent = requests.get(from);
        return sent != null && sent.remove(to);
    }

    /** The users who sent this user a request not yet answered. */
    public synchronized List<String> requestsTo(String userId) {
        List<String> from = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : requests.entrySet()) {
            if (entry.getValue().contains(userId)) {
                from.add(entry.getKey());
            }
        }
        return from;
    }

    /** The users this user sent a request to, not yet answered. */
    public synchronized List<String> requestsFrom(String userId) {
        return new ArrayList<>(requests.getOrDefault(userId, Set.of()));
    }

    public synchronized boolean follows(String follower, String followed) {
        return followers.getOrDefault(followed, Set.of()).contains(follower);
    }

    public synchronized void follow(String follower, String followed) {
        followers.computeIfAbsent(followed, id -> new LinkedHashSet<>()).add(follower);
    }

    public synchronized boolean unfollow(String follower, String followed) {
        Set<String> set = followers.get(followed);
        return set != null && set.remove(follower);
    }

    public synchronized List<String> followersOf(String userId) {
        return new ArrayList<>(followers.getOrDefault(userId, Set.of()));
    }
}
