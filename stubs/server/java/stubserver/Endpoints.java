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

        MarketEndpoints market = new MarketEndpoints(state);
        handlers.put("v2_listMarket.py", market::listMarket);
        handlers.put("v2_listDistanceMarket.py", market::listDistanceMarket);
        handlers.put("v2_listMarketItem.py", market::listMarketItem);
        handlers.put("sendServiceRating.py", market::sendServiceRating);
        handlers.put("sendEventInterest.py", market::sendEventInterest);
        handlers.put("uploadMarketItem.py", market::uploadMarketItem);
        handlers.put("uploadService.py", market::uploadService);
        handlers.put("uploadEvent.py", market::uploadEvent);
        handlers.put("deleteContent.py", market::deleteContent);

        return handlers;
    }
}
