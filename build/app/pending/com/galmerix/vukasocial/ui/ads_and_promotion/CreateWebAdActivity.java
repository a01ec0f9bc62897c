// Placeholder for compiling only (see build/app/pending/README.md): the web ad screen waits for the
// content area's video compressor and image helpers (com.example.videocompressionlibrary.VideoCompress,
// app.utils) and its tag dialog.
package com.galmerix.vukasocial.ui.ads_and_promotion;

public final class CreateWebAdActivity extends android.app.Activity {
}
