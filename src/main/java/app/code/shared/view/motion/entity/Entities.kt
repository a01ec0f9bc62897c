/*
 * Type aliases that let code in this package use the four entity types of app.ui.model.entity
 * under the same simple names.
 */
package app.code.shared.view.motion.entity

/*
 * The image designer's names for the motion-view entities, which stand in app.ui.model.entity.
 */
typealias MotionEntity = app.ui.model.entity.MotionEntity
typealias ImageEntity = app.ui.model.entity.ImageEntity
typealias TextEntityWrapper = app.ui.model.entity.TextEntityWrapper
typealias TextEntityHolder = app.ui.model.entity.TextEntityHolder
