/*
 * Maps a fixed set of font names to TTF files in the app's fonts asset folder and returns Typeface
 * objects for them. The constructor fills the name-to-file table and a sorted name list.
 * getTypeface loads each typeface from assets the first time its name is asked for, then serves
 * later requests for that name from a cache, so each font file is read once per FontManager. A
 * null or empty name goes straight to the platform default typeface.
 */
package app.location.settings;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FontManager {
  /**
   * Supplies the AssetManager that getTypeface reads font files from.
   */
  public final Resources resources;
  /**
   * Filled lazily: a name gets an entry only after getTypeface is first called with it.
   */
  public final Map<String, Typeface> typefaceCache;
  /**
   * Font name to file name; each file name is the key with .ttf appended.
   */
  public final Map<String, String> fontFileNames;
  /**
   * Every key of fontFileNames, sorted so its order does not depend on HashMap iteration.
   */
  public final List<String> fontNames;

  public final Typeface getTypeface(String typefaceName) {
    // TextUtils.isEmpty is true for null and for a zero-length name, so neither reaches the map
    // lookups.
    if (TextUtils.isEmpty(typefaceName)) {
      Typeface typeface = Typeface.DEFAULT;
      return typeface;
    }
    // On a cache miss the asset path is built from the table, e.g. "Anton-Regular" becomes
    // "fonts/Anton-Regular.ttf", and the loaded typeface is stored. A name absent from
    // fontFileNames gives a null file name, which StringBuilder appends as the text "null".
    if (typefaceCache.get(typefaceName) == null) {
      Map<String, Typeface> cache = typefaceCache;
      AssetManager assets = resources.getAssets();
      StringBuilder path = new StringBuilder("fonts/");
      String fileName = fontFileNames.get(typefaceName);
      Typeface typeface = Typeface.createFromAsset(assets, path.append(fileName).toString());
      cache.put(typefaceName, typeface);
    }

    // Reads the typeface back from the cache rather than returning the new local, so both branches
    // return the same stored instance.
    Typeface cached = typefaceCache.get(typefaceName);
    return cached;
  }

  public FontManager(Resources resources) {
    this.resources = resources;
    typefaceCache = new HashMap<>();
    fontFileNames = new HashMap<>();
    fontFileNames.put("AbrilFatface-Regular", "AbrilFatface-Regular.ttf");
    fontFileNames.put("AmaticSC-Regular", "AmaticSC-Regular.ttf");
    fontFileNames.put("Anton-Regular", "Anton-Regular.ttf");
    fontFileNames.put("Bitter-Bold", "Bitter-Bold.ttf");
    fontFileNames.put("Bitter-Italic", "Bitter-Italic.ttf");
    fontFileNames.put("Bitter-Regular", "Bitter-Regular.ttf");
    fontFileNames.put("BreeSerif-Regular", "BreeSerif-Regular.ttf");
    fontFileNames.put("CabinSketch-Regular", "CabinSketch-Regular.ttf");
    fontFileNames.put("Cairo-Bold", "Cairo-Bold.ttf");
    fontFileNames.put("Cairo-Regular", "Cairo-Regular.ttf");
    fontFileNames.put("Changa-Bold", "Changa-Bold.ttf");
    fontFileNames.put("Changa-Regular", "Changa-Regular.ttf");
    fontFileNames.put("Cookie-Regular", "Cookie-Regular.ttf");
    fontFileNames.put("Courgette-Regular", "Courgette-Regular.ttf");
    fontFileNames.put("CrimsonText-Bold", "CrimsonText-Bold.ttf");
    fontFileNames.put("CrimsonText-Italic", "CrimsonText-Italic.ttf");
    fontFileNames.put("CrimsonText-Regular", "CrimsonText-Regular.ttf");
    fontFileNames.put("DancingScript-Bold", "DancingScript-Bold.ttf");
    fontFileNames.put("DancingScript-Regular", "DancingScript-Regular.ttf");
    fontFileNames.put("FjallaOne-Regular", "FjallaOne-Regular.ttf");
    fontFileNames.put("GloriaHallelujah", "GloriaHallelujah.ttf");
    fontFileNames.put("GochiHand-Regular", "GochiHand-Regular.ttf");
    fontFileNames.put("GreatVibes-Regular", "GreatVibes-Regular.ttf");
    fontFileNames.put("Handlee-Regular", "Handlee-Regular.ttf");
    fontFileNames.put("Inconsolata-Regular", "Inconsolata-Regular.ttf");
    fontFileNames.put("Italianno-Regular", "Italianno-Regular.ttf");
    fontFileNames.put("JustAnotherHand-Regular", "JustAnotherHand-Regular.ttf");
    fontFileNames.put("Knewave-Regular", "Knewave-Regular.ttf");
    fontFileNames.put("Kodchasan-Bold", "Kodchasan-Bold.ttf");
    fontFileNames.put("Kodchasan-Italic", "Kodchasan-Italic.ttf");
    fontFileNames.put("Kodchasan-Regular", "Kodchasan-Regular.ttf");
    fontFileNames.put("Lemonada-Regular", "Lemonada-Regular.ttf");
    fontFileNames.put("MacondoSwashCaps-Regular", "MacondoSwashCaps-Regular.ttf");
    fontFileNames.put("MaidenOrange-Regular", "MaidenOrange-Regular.ttf");
    fontFileNames.put("MarckScript-Regular", "MarckScript-Regular.ttf");
    fontFileNames.put("Merienda-Bold", "Merienda-Bold.ttf");
    fontFileNames.put("Merienda-Regular", "Merienda-Regular.ttf");
    fontFileNames.put("Orbitron-Regular", "Orbitron-Regular.ttf");
    fontFileNames.put("Overlock-Bold", "Overlock-Bold.ttf");
    fontFileNames.put("Overlock-Italic", "Overlock-Italic.ttf");
    fontFileNames.put("Overlock-Regular", "Overlock-Regular.ttf");
    fontFileNames.put("PinyonScript-Regular", "PinyonScript-Regular.ttf");
    fontFileNames.put("ReenieBeanie", "ReenieBeanie.ttf");
    fontFileNames.put("Roboto-Bold", "Roboto-Bold.ttf");
    fontFileNames.put("Roboto-Italic", "Roboto-Italic.ttf");
    fontFileNames.put("Roboto-Regular", "Roboto-Regular.ttf");
    fontFileNames.put("Sacramento-Regular", "Sacramento-Regular.ttf");
    fontFileNames.put("Vidaloka-Regular", "Vidaloka-Regular.ttf");
    // Copies the keys so the sort reorders this list without touching the map; the 48 names end up
    // in case-sensitive String natural order.
    fontNames = new ArrayList<>(fontFileNames.keySet());
    Collections.sort(fontNames);
  }
}
