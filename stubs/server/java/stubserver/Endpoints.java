/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one registry: every endpoint the server answers, by the last segment of its path. To add
 * an endpoint, write its handler (in the class of its area, or a new one taking the State) and
 * put one line here.
 */
final class Endpoints {

    private Endpoints() {
    }

    static Map<String, Handler> all(State state) {
        Map<String, Handler> handlers = new LinkedHashMap<>();

        SocialEndpoints social = new SocialEndpoints(state);
        handlers.put("OTP.py", social::otp);
        handlers.put("signUp.py", social::signUp);
        handlers.put("getEcosystems.py", social::getEcosystems);
        handlers.put("joinEcosystem.py", social::joinEcosystem);
        handlers.put("getLanguages.py", social::getLanguages);
        handlers.put("updateProfile.py", social::updateProfile);

        FeedEndpoints feed = new FeedEndpoints(state);
        handlers.put("v5_listContents.py", feed::listContents);
        handlers.put("listDistanceContents.py", feed::listContents);
        handlers.put("v2_like.py", feed::like);
        handlers.put("retrieveComments.py", feed::retrieveComments);
        handlers.put("createComment.py", feed::createComment);
        handlers.put("deleteContent.py", feed::deleteContent);
        handlers.put("uploadCommunityPostVisibility.py", feed::postVisibility);
        handlers.put("v2_getSharedContent.py", feed::sharedContent);
        handlers.put("getAlbum.py", feed::getAlbum);
        handlers.put("reportContent.py", feed::report);

        CommunitiesEndpoints communities = new CommunitiesEndpoints(state);
        handlers.put("listCommunities.py", communities::listCommunities);
        handlers.put("joinCommunity.py", communities::joinCommunity);
        handlers.put("leaveCommunity.py", communities::leaveCommunity);
        handlers.put("deleteCommunity.py", communities::deleteCommunity);
        handlers.put("v2_get_community_details.py", communities::communityDetails);
        handlers.put("getCity.py", communities::getCity);
        handlers.put("createCommunity.py", communities::createCommunity);
        handlers.put("editCommunity.py", communities::editCommunity);
        handlers.put("modifyCommunityMembers.py", communities::modifyCommunityMembers);
        handlers.put("communityInviteHandler.py", communities::communityInviteHandler);
        handlers.put("listFriends2.py", communities::listFriends);
        handlers.put("listFriendRequests.py", communities::listFriendRequests);
        handlers.put("searchFriend.py", communities::searchFriend);
        handlers.put("searchPeople.py", communities::searchPeople);
        handlers.put("modifyFriend.py", communities::modifyFriend);

        return handlers;
    }
}
