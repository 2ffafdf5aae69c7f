/*
 * Stores three attributes of an embedded sound: the relationship id of the audio target, a sound
 * name and a built-in flag. Each has a getter and setter pair over its attribute key.
 */
package com.tf.show.doc.anim;

/**
 * An embedded WAV sound; its custom object holds the registered sound.
 */
public class CTEmbeddedWAVAudioFile extends DocElement {

    /**
     * Holds an STRelationshipId object rather than the sound data.
     */
    @Information("com.tf.show.doc.anim.STRelationshipId")
    private static final String EMBED = "embed";

    @Information("java.lang.String")
    private static final String NAME = "name";

    @Information("java.lang.Boolean")
    private static final String BUILT_IN = "builtIn";

    public CTEmbeddedWAVAudioFile(String namespace) {
        super(namespace);
    }

    public STRelationshipId getTargetAudioRelationshipID() {
        return (STRelationshipId) getAttributeValue(EMBED);
    }

    public void setTargetAudioRelationshipID(STRelationshipId value) {
        setAttributeValue(EMBED, value);
    }

    public String getSoundName() {
        return (String) getAttributeValue(NAME);
    }

    public void setSoundName(String value) {
        setAttributeValue(NAME, value);
    }

    /**
     * Returns the Boolean wrapper, so unbox it only after checking for null.
     */
    public Boolean getRecognizedBuiltInSound() {
        return (Boolean) getAttributeValue(BUILT_IN);
    }

    public void setRecognizedBuiltInSound(Boolean value) {
        setAttributeValue(BUILT_IN, value);
    }
}
