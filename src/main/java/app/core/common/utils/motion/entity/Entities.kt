/*
 * These are aliases only, so instances pass unchanged between code that uses either set of names.
 */
package app.core.common.utils.motion.entity

/*
 * The page editor's names for the motion-view entities, which stand in app.ui.model.entity:
 * a text (TextEntity) and a shape (ShapeEntity, a rectangle).
 */
typealias MotionEntity = app.ui.model.entity.MotionEntity
typealias TextEntity = app.ui.model.entity.TextEntityWrapper
typealias ShapeEntity = app.ui.model.entity.TextEntityHolder
