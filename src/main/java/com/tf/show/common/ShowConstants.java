package com.tf.show.common;

/**
 * Constants of the presentation model.
 */
public interface ShowConstants {

    /**
     * The slide size of each page setup target, landscape width and height in twips (1440 an
     * inch), indexed by the slide size type: on-screen show, letter paper, A4 paper, 35mm slides,
     * overhead, banner, custom, A3 paper.
     */
    int[][] pairTable = {
        { 14400, 10800 },
        { 14400, 10800 },
        { 15600, 10800 },
        { 16200, 10800 },
        { 14400, 10800 },
        { 11520, 1440 },
        { 14400, 10800 },
        { 20160, 15120 },
    };
}
