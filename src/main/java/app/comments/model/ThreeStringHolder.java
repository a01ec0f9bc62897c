/*
 * Declares a final type with a three-string constructor that stores no fields.
 */
package app.comments.model;

public final class ThreeStringHolder {
  public ThreeStringHolder(String commentId, String commentBy, String commentPic) {}
}
