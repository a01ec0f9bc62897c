/*
 * Font gives Snapshot's fields friendlier property names: color stands for index, size for weight,
 * and typeface for label. Reading or writing either name uses the same stored value.
 */
package app.core.common.utils.motion

import app.ui.model.Snapshot

/*
 * The page editor's names for the layers of the motion-view entities (app.ui.model): a Layer is
 * a TransformState, a TextLayer a TextTransformState whose style is its Font.
 */
typealias Layer = app.ui.model.TransformState
typealias TextLayer = app.ui.model.TextTransformState

/** A text's style: colour, size (a share of the canvas width) and the font's name. */
class Font : Snapshot() {
    var color: Int
        get() = index
        set(value) {
            index = value
        }
    var size: Float
        get() = weight
        set(value) {
            weight = value
        }
    /**
     * Can be null, as label can.
     */
    var typeface: String?
        get() = label
        set(value) {
            label = value
        }
}
