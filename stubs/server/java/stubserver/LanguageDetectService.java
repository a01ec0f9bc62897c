/*
 * Stand-in for the language-detection web service (ws.detectlanguage.com, API 0.2), which the
 * app calls from its upload forms. The networking stand-in sends those requests here (under
 * "detectlanguage/" of the server's base URL); the detecting is done by the Optimaize language
 * detector (com.optimaize.languagedetector), which Maven serves.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

/**
 * GET detect?q=TEXT&key=KEY answers {"data":{"detections":[{"language":"en","isReliable":true,
 * "confidence":7.5}, ...]}}, the likeliest language first (ISO 639-1 codes); no detection gives an
 * empty list. A missing key answers 401, as the service does.
 */
final class LanguageDetectService {

    private static LanguageDetector detector;
    private final TextObjectFactory texts = CommonTextObjectFactories.forDetectingShortCleanText();

    private static synchronized LanguageDetector detector() {
        if (detector == null) {
            try {
                detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                        .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                        .build();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return detector;
    }

    Reply detect(Request request) throws Exception {
        // Any non-empty key is accepted here and its value is never checked, unlike the
        // detectlanguage.com service, which refuses a key it does not know as well as a missing
        // one.
        if (request.param("key", "").isEmpty()) {
            throw new HttpError(401, "Invalid API key");
        }
        String text = request.param("q", "");
        List<DetectedLanguage> found = detector().getProbabilities(texts.forText(text));
        JSONArray detections = new JSONArray();
        for (DetectedLanguage language : found) {
            detections.put(new JSONObject()
                    .put("language", language.getLocale().getLanguage())
                    .put("isReliable", language.getProbability() > 0.9)
                    .put("confidence", Math.round(language.getProbability() * 1000) / 100.0));
        }
        return Reply.json(new JSONObject().put("data", new JSONObject().put("detections", detections)));
    }
}
