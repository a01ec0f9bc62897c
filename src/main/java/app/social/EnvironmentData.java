/*
 * Holds one entry's id, thumbnail, name and permission, and the constructor also copies name into
 * type and thumbnail into imageUrl and image. equals, hashCode and toString read only the four
 * constructor values, so the copies never affect comparison.
 */
package app.social;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class EnvironmentData {

    public final String id;
    public final String thumbnail;
    public final String name;
    /**
     * This is the only non-final field, and equals and hashCode read it. Changing it while the
     * object is a hash map key or a set member can leave the entry unreachable.
     */
    public String permission;
    /** The card's caption and picture, under the names the adapter and its click listener read. */
    public final String type;
    public final String imageUrl;
    public final String image;

    public EnvironmentData(String id, String thumbnail, String name, String permission) {
        // Only thumbnail is null-checked, and a null one throws. id, name and permission may be
        // null.
        if (thumbnail == null) {
            Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
            throw null;
        }
        this.id = id;
        this.thumbnail = thumbnail;
        this.name = name;
        this.permission = permission;
        this.type = name;
        this.imageUrl = thumbnail;
        this.image = thumbnail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnvironmentData)) {
            return false;
        }
        EnvironmentData other = (EnvironmentData) o;
        return Objects.equals(id, other.id) && Objects.equals(thumbnail, other.thumbnail)
                && Objects.equals(name, other.name) && Objects.equals(permission, other.permission);
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(id);
        result = result * 31 + Objects.hashCode(thumbnail);
        result = result * 31 + Objects.hashCode(name);
        return result * 31 + Objects.hashCode(permission);
    }

    @Override
    public String toString() {
        return "EnvironmentData(id=" + id + ", thumbnail=" + thumbnail + ", name=" + name
                + ", permission=" + permission + ")";
    }
}
