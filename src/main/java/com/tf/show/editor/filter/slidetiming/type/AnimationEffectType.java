/*
 * Names the five top-level categories of slide animation effect, each tagged with an uppercase
 * label kept in a private field.
 */
package com.tf.show.editor.filter.slidetiming.type;

//------------------------------------------------------------------------------------------------------------
//
//                                          Animation Effect
//
//------------------------------------------------------------------------------------------------------------
public enum AnimationEffectType {

    /**
     * findSubType in AnimationInfoSubType switches on these constants; MediaCall has no branch
     * there, so it never yields a sub type.
     */
    Entrance("ENTRANCE"), Emphasis("EMPHASIS"), Exit("EXIT"), MotionPaths(
            "MOTIONPATHS"), MediaCall("MEDIACALL");

    //Property
    private String name;

    //=======================================Constructor======================================================

    private AnimationEffectType(String name) {
        this.name = name;
    }

}
