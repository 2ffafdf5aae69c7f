package com.tf.thinkdroid.pdf.acroform;

/**
 * The class facilitates concatenation of any number of strings by inserting a delimiter at
 * each inner position.
 */
public final class DelimitedJoiner {

    private final String delimiter;

    /**
     * The first call to toString yields nothing and every later call yields the delimiter, so an
     * instance serves a single join.
     */
    boolean first = true;

    public DelimitedJoiner(char delim) {
        this.delimiter = " ";
    }

    public DelimitedJoiner(String delim) {
        this.delimiter = delim;
    }

    /**
     * Joins objects into a string separated by a delimiter. The output consists of the
     * prefix, followed by the object strings separated by delimiters, and ending with the
     * suffix. An empty array yields an empty string.
     * 
     * @param prefix the string to precede the object strings.
     * @param suffix the string to follow the object strings.
     * @param objects objects to join.
     * @param delimiter a string that separates adjacent objects.
     * @return the joined string.
     */
    public static String joinWrapped(String prefix, String suffix,
                                     Object[] objects, String delimiter) {
        String s;
        if (objects.length == 0)
            s = "";
        else {
            // A new joiner for each call is needed because its first-use state cannot be reset.
            DelimitedJoiner joiner = new DelimitedJoiner(delimiter);
            s = prefix;
            for (Object object : objects) {
                // Concatenating the joiner calls its toString, which adds the delimiter only
                // before the second and later objects; for example ["a","b"] with "[", "]" and ","
                // gives "[a,b]".
                s = s + joiner + object.toString();
            }
            s += suffix;
        }
        return s;
    }

    @Override
    public final String toString() {
        // This method changes state, so any extra call, such as one made by a debugger or a log,
        // shifts the delimiters.
        if (this.first) {
            this.first = false;
            return "";
        } else
            return this.delimiter;
    }

}
