/*
 * Holds an id and title pair, as read from the time list reply, with value equality on both
 * fields.
 */
package app.ads.promotion;

import java.util.Objects;

public final class CommonModel {
  public String id;
  public String title;

  public CommonModel(String id, String title) {
    this.id = id;
    this.title = title;
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof CommonModel)) return false;
    CommonModel model = (CommonModel) other;
    return Objects.equals(id, model.id) && Objects.equals(title, model.title);
  }

  @Override public int hashCode() {
    // Null fields hash as 0, which matches equals treating two nulls as equal; for example, a null
    // id with title "a" hashes to "a".hashCode().
    return (id != null ? id.hashCode() : 0) * 31 + (title != null ? title.hashCode() : 0);
  }

  @Override public String toString() {
    return "CommonModelClass(id=" + id + ", title=" + title + ")";
  }
}
