/*
 * Maps a preset pattern name to a small number by its position in one fixed array, with a linear
 * search.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The DrawingML preset patterns (ST_PresetPatternVal); a pattern's index is its place in the
 * schema's list.
 */
public final class PatternPresetTable {

    /**
     * Order is the mapping: each name's index is the number returned, so entries must not be
     * reordered or removed. Its 54 names give indexes 0 to 53, which fit in a byte.
     */
    private static final String[] NAMES = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40",
            "pct50", "pct60", "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz",
            "ltVert", "dkHorz", "dkVert", "narHorz", "narVert", "dashHorz", "dashVert", "cross",
            "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag", "dkUpDiag", "wdDnDiag",
            "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck", "smGrid",
            "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd",
            "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave",
            "trellis", "zigZag" };

    private PatternPresetTable() {
    }

    /**
     * Returns the index of the preset pattern name, or -1 for a name that is not one.
     */
    public static byte toPatternIndex(String prst) {
        // Scans in order and returns the first match; for example "horz" sits after the twelve
        // pctN names and gives 12.
        for (int i = 0; i < NAMES.length; i++) {
            // Calling equals on the table entry means a null prst never matches and gives -1
            // rather than throwing; matching is case-sensitive, so "Horz" gives -1.
            if (NAMES[i].equals(prst)) {
                return (byte) i;
            }
        }
        return -1;
    }
}
