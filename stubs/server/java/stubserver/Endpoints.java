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

        ContentEndpoints content = new ContentEndpoints(state);
        handlers.put("uploadImages.py", content::uploadImages);
        handlers.put("uploadVideo.py", content::uploadVideo);
        handlers.put("uploadAudio.py", content::uploadAudio);
        handlers.put("uploadPdf.py", content::uploadPdf);
        handlers.put("uploadNotes.py", content::uploadNotes);
        handlers.put("uploadBlog.py", content::uploadBlog);
        handlers.put("uploadPage.py", content::uploadPage);
        handlers.put("getPage.py", content::getPage);
        handlers.put("editContents.py", content::editContents);
        handlers.put("listStickers.py", content::listStickers);
        content.registerStickerFiles(handlers);
        handlers.put("detect", new LanguageDetectService()::detect);

        FeedEndpoints feed = new FeedEndpoints(state);
        handlers.put("v5_listContents.py", feed::listContents);
        handlers.put("listDistanceContents.py", feed::listContents);
        handlers.put("v2_like.py", feed::like);
        handlers.put("retrieveComments.py", feed::retrieveComments);
        handlers.put("createComment.py", feed::createComment);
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

        MarketEndpoints market = new MarketEndpoints(state);
        handlers.put("v2_listMarket.py", market::listMarket);
        handlers.put("v2_listDistanceMarket.py", market::listDistanceMarket);
        handlers.put("v2_listMarketItem.py", market::listMarketItem);
        handlers.put("sendServiceRating.py", market::sendServiceRating);
        handlers.put("sendEventInterest.py", market::sendEventInterest);
        handlers.put("uploadMarketItem.py", market::uploadMarketItem);
        handlers.put("uploadService.py", market::uploadService);
        handlers.put("uploadEvent.py", market::uploadEvent);
        // One deleteContent.py for the feed's posts and the market's: the market's when a url names one.
        handlers.put("deleteContent.py", request -> market.namesMarketItem(request)
                ? market.deleteContent(request) : feed.deleteContent(request));

        PromotionEndpoints promotion = new PromotionEndpoints(state);
        handlers.put("promotedContent.py", promotion::promotedContent);
        handlers.put("v2_paymentReq.py", promotion::paymentReq);
        handlers.put("paymentPage.py", promotion::paymentPage);
        handlers.put("listPromotedContents.py", promotion::listPromotedContents);
        handlers.put("getInvoiceDetails.py", promotion::getInvoiceDetails);
        handlers.put("invoicePdf.py", promotion::invoicePdf);
        handlers.put("getAdBannerDetails.py", promotion::getAdBannerDetails);
        handlers.put("uploadADs.py", promotion::uploadADs);
        handlers.put("v2_listContents.py", promotion::v2ListContents);

        NotificationEndpoints notifications = new NotificationEndpoints(state);
        handlers.put("get_notifications.py", notifications::getNotifications);
        handlers.put("dismissNotifications.py", notifications::dismissNotifications);
        handlers.put("invite.py", notifications::invite);
        handlers.put("getAcceptedInvitations.py", notifications::getAcceptedInvitations);

        return handlers;
    }
}
