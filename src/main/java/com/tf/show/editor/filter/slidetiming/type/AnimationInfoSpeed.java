package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoSpeed {

    /**
     * The two negative values mark the until-next-click and until-end-of-slide choices rather than
     * a duration.
     */
    VerySlow(5000), Slow(3000), Medium(2000), Fast(1000), VeryFast(500), UntilNextClick(
            -1), UntilEndOfSlide(-2);

    public int value;

    private AnimationInfoSpeed(int value) {
        this.value = value;
    }

    /**
     * Returns the speed with the given value, or null if there is none.
     */
    public static AnimationInfoSpeed fromValue(int speedValue) {
        // Values are unique, so at most one constant can match.
        for (AnimationInfoSpeed speed : values()) {
            if (speed.value == speedValue) {
                return speed;
            }
        }
        // Any value not listed above, such as 0 or 4000, ends here.
        return null;
    }
}
