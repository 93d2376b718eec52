/*
 * Holds a file category, a MIME type and a drawable name as public mutable fields, with value
 * equality over all three. equals and hashCode agree: a null field matches only null, and equals
 * requires the exact same class. Because the fields can change, an instance should not be modified
 * while it is a hash key or set member.
 */
package org.chromium.chrome.shell.ui.download.mime;

/** The information of the MIME type. */
public final class MimeTypeInfo {
    public FileCategory category;
    public String mimeType;
    public String drawable;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the multiplier-31 combination, with 0 for null fields; all three null gives 31 * 31
        // * 31 = 29791.
        result = prime * result + ((this.category == null) ? 0 : this.category.hashCode());
        result = prime * result + ((this.drawable == null) ? 0 : this.drawable.hashCode());
        result = prime * result + ((this.mimeType == null) ? 0 : this.mimeType.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final MimeTypeInfo other = (MimeTypeInfo) obj;
        if (this.category != other.category) {
            return false;
        }
        if (this.drawable == null) {
            if (other.drawable != null) {
                return false;
            }
        } else if (!this.drawable.equals(other.drawable)) {
            return false;
        }
        if (this.mimeType == null) {
            if (other.mimeType != null) {
                return false;
            }
        } else if (!this.mimeType.equals(other.mimeType)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "MimeTypeInfo [mCategory=" + category
            + ", mMimeType=" + mimeType
            + ", mDrawable=" + drawable
            + "]";
    }
}
