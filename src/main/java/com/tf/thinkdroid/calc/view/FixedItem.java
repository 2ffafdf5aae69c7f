package com.tf.thinkdroid.calc.view;

/**
 * A picture item that reports itself as empty.
 *
 */
final class FixedItem extends DummyPicture {

    private FixedItem() {
        // The byte argument only selects the constructor.
        super((byte) 0);
    }

    FixedItem(byte dummy) {
        this();
    }

    /**
     * Always empty, whatever the parent reports.
     */
    @Override
    final boolean isEmpty() {
        return true;
    }
}
