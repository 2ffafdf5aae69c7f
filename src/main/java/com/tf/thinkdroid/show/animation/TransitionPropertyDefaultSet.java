package com.tf.thinkdroid.show.animation;

/**
 * This is the default attribute set of slide-transition-property and direction.
 */
public enum TransitionPropertyDefaultSet {
    /** Designed as: 0, 1.0, 0 */
    NONE(0, 1.0f, 0),
    /** Designed as: 1, 1.0, 1 */
    WIPEOUT(1, 1.0f, 1),
    /** Designed as: 2, 0.7, 1<<12 */
    FADEINOUT(2, 0.7f, 0x1 << 12),
    /** Designed as: 3, 1.0, 1<<13 */
    FLADINFROMBLACK(3, 1.0f, 0x1<<13),
    /** Designed as: 4, 1.35, 5 */
    CASCADESHOW(4, 1.35f, 0x5),
    /** Designed as: 5, 1.5, 1 */
    MOSAIC(5, 1.5f, 0x1),
    /** Designed as: 6, 1.0, 1 */
    PUSHING(6, 1.0f, 0x1),
    /** Designed as: 7, 1.6, 1 */
    REFLECT(7, 1.6f, 0x1),
    /** Designed as: 8, 1.2, 2 */
    TWIST(8, 1.2f, 0x2),
    /** Designed as: 9, 1.0, 1<<17 */
    ROTATINGZOOM(9, 1.0f, 0x1<<17),
    /** Designed as: 10, 1.4, 12 */
    DIVIDEZOOM(10, 1.4f, 0xc),
    /** Designed as: 11, 1.2, 1 */
    BOXZOOM(11, 1.2f, 0x1),
    /** Designed as: 12, 1.2, 7 */
    PIVOTROTATION(12, 1.2f, 0x7),
    /** Designed as: 13, 1.6, 2 */
    REVOLVINGDOOR(13, 1.6f, 0x2),
    /** Designed as: 14, 2.5, 1 */
    TILEDBOXROTATION(14, 2.5f, 0x1),
    /** Designed as: 15, 1.4, 1 */
    CHANGEORDER(15, 1.4f, 0x1),
    /** Designed as: 16, 1.6, 1 */
    SINGLETURN(16, 1.6f, 0x1),
    /** Designed as: 17, 1.2, 2 */
    CURLLINGPAPER(17, 1.2f, 0x2),
    /** Designed as: 18, 1.0, 1 */
    SANDWITCHPANEL(18, 1.0f, 0x1),
    /** Designed as: 19, 1.6, 3 */
    BLINDROTATION(19, 1.6f, 0x3),
    /** Designed as: 20, 1.0, 1 */
    BLINDDIVIDE(20, 1.0f, 0x1),
    /** Designed as: 21, 1.15, 8 */
    OPENBOOKCOVER(21, 1.15f, 0x8),
    /** Designed as: 22, 1.7, 7 */
    ROLLINGPAPER(22, 1.7f, 0x7),
    /** Designed as: 23, 1.0, 4 */
    SLIDEPUSING(23, 1.0f, 0x4),
    /** Designed as: 24, 1.5, 10 */
    EXPANDCOLLAPSE(24, 1.5f, 0xa),
    /** Designed as: 25, 1.5, 0 */
    CUT(25, 1.5f, 0x0),
    /** Designed as: 26, 1.5, 0 */
    BLACKCUT(26, 1.5f, 0x0),
    /** Designed as: 27, 1.5, 9 */
    DIVIDEVERTICAL(27, 1.5f, 0x9),
    /** Designed as: 28, 1.5, 9 */
    DIVIDEHORIZONTAL(28, 1.5f, 0x9),
    /** Designed as: 29, 1.5, 0 */
    FLICKER(29, 1.5f, 0x0),
	/** Designed as: 30, 1.5, 12 */
    LINEPATTERNS(30, 1.5f, 0xc),
    /** Designed as: 31, 1.5, 3<<16 */
    VCLOCKWISE(31, 1.5f, 0x3<<16),
    /** Designed as: 32, 1.5, 1<<16 */
    CLOCKWISE(32, 1.5f, 0x1<<16),
    /** Designed as: 33, 1.5, 1<<17 */
    COUNTERCLOCKWISE(33, 1.5f, 0x1<<17),
	/** Designed as: 34, 1.5, 11 */
    DIAGRAMCIRCLE(34, 1.5f, 0xb),
    /** Designed as: 35, 1.5, 12 */
    DIAGRAMDIAMOND(35, 1.5f, 0xc),
    /** Designed as: 36, 1.5, 9 */
    DIAGRAMCROSS(36, 1.5f, 0x9),
	/** Designed as: 37, 1.5, 9 */
    DIAGRAMSQUARE(37, 1.5f, 0x9),
	/** Designed as: 38, 1.5, 1 */
    APPEAR(38, 1.5f, 1),
	/** Designed as: 39, 1.5, 0 */
    RANDOMTILE(39, 1.5f, 0x0),
    /** Designed as: 40, 1.5, 0 */
    RIPPLE(40, 1.5f, 0x0),
    /** Designed as: 41, 1.5, 1<<28 */
    HIVE(41, 1.5f, 0x1<<28),
	/** Designed as: 42, 1.5, 1<<1 */
    GALLERY(42, 1.5f, 0x1<<1),
	/** Designed as: 43, 1.5, 1<<1 */
	PULL(43, 1.5f, 0x1<<1),
    /** Designed as: 44, 1.5, 0x1 */
    CHANGE(44, 1.5f, 0x1),
	/** Designed as: 45, 1.5, 1 */
    TURNOVER(45, 1.5f, 1),
    /** Designed as: 46, 1.5, 16 */
    SHRED(46, 1.5f, 16),
	/** Designed as: 47, 1.5, 1 */
	WHIRLPOOL(47, 1.5f, 1),
	/** Designed as: 48, 1.5, 0x4|0x10 */
	TWINKLE(48, 1.5f, 0x4|0x10),
	/** Designed as: 29, 1.5, 0 */
	FLASH(29, 1.5f, 0x0),
	/** Designed as: 49, 1.5, 1 */
	DYNAMICMOVE(49, 1.5f, 1),
	/** Designed as: 50, 1.5, 2 */
	DYNAMICWHEEL(50, 1.5f, 2),
	/** Designed as: 51, 1.5, 0 */
	DYNAMICCONVEYOR(51, 1.5f, 0),
    /** Designed as: 52, 1.5, 1 */
	DYNAMICTURN(52, 1.5f, 1),
	/** Designed as: 53, 1.5, 0xc */
	DYNAMICWINDOW(53, 1.5f, 0xc),
	/** Designed as: 54, 1.5, 0x1 */
	DYNAMICTRACK(54, 1.5f, 0x1),
	/** Designed as: 55, 1.5, 0x9 */
	DYNAMICFLY(55, 1.5f, 0x9);
    
    
    /** the transition id */
    int transitionId;
    /** the effect speed */
    float speed;
    /** the effect direction flags */
    int flag;
    
    /**
     * Entries hold no lookup by id, so a duplicate id is not rejected; FLASH reuses id 29 with
     * FLICKER's values, and a search by id returns whichever entry comes first in declaration
     * order. The flag packs direction bits, some low (0x4|0x10 gives 20) and some shifted high
     * (1<<28), so values must be combined with bitwise operators, not added.
     */
    TransitionPropertyDefaultSet(final int id, final float speed, final int flag) {
        this.transitionId = id;
        this.speed = speed;
        this.flag = flag;
    } 
}
