package com.tf.common.openxml.types;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * java class of &lt;Relationship/&gt; in .rels
 */
public final class Relationship {
	/**
	 * index
	 */
	public int index = Integer.MIN_VALUE;
	
	/**
	 * relationship id
	 */
	public String id = null;
	
	/**
	 * relationship type
	 */
	public URI type = null;
	
	public String typeString = null;
	
	/**
	 * Resource hyperlink location in uri format
	 */
	public URI target = null;

	public String targetString = null;
	
	/**
	 * reference mode
	 */
	public ST_TargetMode targetMode = null;
	
	/**
	 * 생성자
	 * @param id
	 * @param type
	 * @param target
	 * @param targetMode
	 * @throws URISyntaxException
	 */
	public Relationship(
			final String id,
			final String type, 
			final String target, 
			final String targetMode) throws URISyntaxException {
		
		this.id = id;
		// Backslashes are turned into forward slashes before URI parsing, since java.net.URI
		// rejects backslashes.
		this.typeString = type.replaceAll("\\\\", "/");
		this.type = new URI(this.typeString);
		
		this.targetString = target.replaceAll("\\\\", "/");
		this.target = new URI(this.targetString);
		
		// Any mode other than exactly "External", including null, becomes Internal.
		if (targetMode != null && targetMode.equals(ST_TargetMode.External.toString())) {
			this.targetMode = ST_TargetMode.External;
		} else {
			this.targetMode = ST_TargetMode.Internal;
		}
	}
	
	/**
	 * 생성자
	 * @param id
	 * @param type
	 * @param target
	 * @param targetMode
	 */
	public Relationship(
			final String id,
			final URI type, 
			final URI target, 
			final ST_TargetMode targetMode) {
		
		this.id = id;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
		
		// The string forms come from the URIs, so they match what RelationshipParser compares
		// against.
		this.typeString = this.type.toString();
		this.targetString = this.target.toString();
	}
	
    /**
     * @param parent
     * @return
     */
    public final URI resolveTarget(final Relationships parent) {

        // Without a target or a path, the base URI itself is returned.
        URI resolveTarget = parent.baseUri;

        if (this.target != null) {
            final String targetPath = this.target.getPath();

            if (targetPath != null) {
                // A path starting with "/" is package-absolute: the leading slash is dropped so it
                // becomes a zip entry name, e.g. "/word/media/a.png" becomes "word/media/a.png".
                if (targetPath.startsWith("/") && this.target.isAbsolute() == false) {
                    resolveTarget = URI.create(targetPath.substring(1));

                } else {
                    // Relative targets resolve against the folder above the .rels file's "_rels"
                    // folder, e.g. base "word/_rels/document.xml.rels" with target "media/a.png"
                    // gives "word/media/a.png".
                    final URI relPart = parent.baseUri.resolve("../");
                    resolveTarget = relPart.resolve(this.target);
                }
            }
        }

        return resolveTarget;
    }
	
	/**
	 * Returns a string representation of the object. 
	 * In general, the toString method returns a string that "textually represents" this object.
	 * @return a string representation of the object.
	 */
	public final String toString() {
		return 	"Relationship<" +
				"Id : \"" + this.id + "\", " +
				"Type : \"" + this.type + "\", " + 
				"Target : \"" + this.target + "\", " + 
				"TargetMode : \"" + this.targetMode + "\">";
	}
	
	/**
	 * equals
	 * @param obj
	 * @return
	 */
	public final boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj != null && obj instanceof Relationship) {
			final Relationship another = (Relationship)obj;
			// id is not compared, so two aliases of one link are equal. hashCode is not
			// overridden, so equal objects may hash differently.
			isEqual = this.targetMode.equals(another.targetMode)
						&& this.type.equals(another.type)
						&& this.target.equals(another.target);
		}
		return isEqual;
	}
}
