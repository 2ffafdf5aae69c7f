/*
 * Describes one VML path command and its operands behind an interface whose constants are shared
 * by every implementation. The three string arrays run in parallel by position: the type of a
 * segment is an index into commands, and the same index in TYPE_NAMES gives its long name. Type 2,
 * for example, is "c", curveto.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * One command of a VML path with its operands. A segment's type is the index of its command in
 * {@link #commands}.
 */
public interface PathSegment {

    /** The VML path commands, by type. */
    String[] commands = { "m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns", "ae", "al", "at",
            "ar", "wa", "wr", "qx", "qy", "qb" };

    /** The commands' names, by type. */
    String[] TYPE_NAMES = { "moveto", "lineto", "curveto", "close", "end", "rmoveto", "rlineto",
            "rcurveto", "nofill", "nostroke", "angleellipseto", "angleellipse", "arcto", "arc",
            "clockwisearcto", "clockwisearc", "ellipticalquadrantx", "ellipticalquadranty",
            "quadraticbezier" };

    /** The 'h' prefixes, by the letter after the h ("ha" is 0). */
    String[] PREFIXES = { "ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi" };

    /**
     * The command's operands as Argument values, which appendTo resolves against a shape and its
     * bounds.
     */
    Argument[] getParams();

    /**
     * An index into commands and TYPE_NAMES: 10, for example, is "ae", angleellipseto, and 18 is
     * "qb", quadraticbezier.
     */
    int getType();

    /**
     * Valid values are 0 to 18, the positions in commands.
     */
    void setType(int type);

    /** Appends this segment to the path, its operands evaluated for the shape in the given bounds. */
    void appendTo(GeneralPath dest, AutoShape shape, Rectangle portion);
}
