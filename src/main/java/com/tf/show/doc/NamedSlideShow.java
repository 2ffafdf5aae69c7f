package com.tf.show.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom slide show settings describing a slide show that is defined within a presentation, such that only a subset of the slides within the show
 * should be displayed when using the show.
 *
 * Custom shows define a sequential set of slides to be shown when this slide show is presented and a name to identify the custom slide show within
 * the presentation.
 */
public class NamedSlideShow {

    public final String name;

	/**
	 * Own copy of the ids, so later changes to the caller's array do not reach this show.
	 */
	private final List slideIds;

	public NamedSlideShow(String name, Integer[] slideIds) {
		if (name == null) {
			throw new IllegalArgumentException("The name of a custom show cannot be null.");
		}

		this.name = name;
		// A null slideIds array throws NullPointerException here. Null entries are kept.
		this.slideIds = new ArrayList(slideIds.length);

		Collections.addAll(this.slideIds, slideIds);
	}

	public String toString() {
		return "CustomShow(" + name + "): " + slideIds;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NamedSlideShow) {
			NamedSlideShow that = (NamedSlideShow) obj;
			return this.name.equals(that.name) && this.slideIds.equals(that.slideIds);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Same hash for every instance, which stays consistent with the name-and-ids equals.
		return NamedSlideShow.class.hashCode();
	}
}
