package com.tf.show.filter.xml.importer;

/**
 * represents the key that is used to associate the point with the style
 * definition to be used to layout and format the shape that results from the
 * inclusion of the point within the associated diagram.
 */
final class PresLayoutKey {

    /**
     * The owner reader.
     */
    final PptxSlideHandler owner;

    /**
     * Specifies the name of the PresentationFormat of a Layout Node that
     * identifies the visual attributes and rendering for the associated data
     * point.
     */
    String presName;

    /**
     * Specifies the styleLabel of a Layout Node that identifies the visual
     * attributes and rendering for the associated data point.
     */
    String styleLabel;

    /**
     * Constructs a PresLayoutKey.
     * 
     * @param reader
     *            The owner reader.
     */
    PresLayoutKey(PptxSlideHandler reader, String _presName, String _styleLabel) {
        this.owner = reader;
        this.presName = _presName;
        this.styleLabel = _styleLabel;
    }

    /**
     * @return true if this has the same value of obj.
     */
    @Override
    public final boolean equals(Object obj) {
        // Two keys match when both name and label are equal; otherwise this falls back to
        // identity. presName must be non-null here or equals throws.
        return obj instanceof PresLayoutKey
                && this.presName.equals(((PresLayoutKey) obj).presName)
                && this.styleLabel.equals(((PresLayoutKey) obj).styleLabel)
                ? true
                : super.equals(obj);
    }

    /**
     * @return the hash code of this
     */
    @Override
    public final int hashCode() {
        int result = this.presName == null ? 0 : this.presName.hashCode();
        int result2 = this.styleLabel == null ? 0 : this.styleLabel.hashCode();
        // XOR of the two hashes, with null counted as 0, matches equals: equal names and labels
        // give equal hashes.
        return result ^ result2;
    }
}
