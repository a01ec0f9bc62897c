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
        handlers.put("editContents.py", content::editContents);
        handlers.put("getCity.py", content::getCity);
        handlers.put("listStickers.py", content::listStickers);
        content.registerStickerFiles(handlers);
        handlers.put("detect", new LanguageDetectService()::detect);

        return handlers;
    }
}
