/*
 * Adds Kotlin extension forms that pass views, activities and files straight to the app's
 * ViewUtils and ImageUtils helpers, so callers can write view.gone() or
 * file.decodeSampledBitmapFromResource(w, h).
 */
package app.utils

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import app.image.ImageUtils
import java.io.File
import util.view.ViewUtils

/** Kotlin forms of the app's view and image helpers, as the market's create forms call them. */
fun View.visible() = ViewUtils.show(this)

fun View.gone() = ViewUtils.hide(this)

fun Activity.toast(message: String) = ViewUtils.showToast(this, message)

/** This image file decoded no smaller than reqWidth x reqHeight where it allows (see ImageUtils). */
fun File.decodeSampledBitmapFromResource(reqWidth: Int, reqHeight: Int): Bitmap =
    ImageUtils.decodeSampledBitmap(path, reqWidth, reqHeight)
