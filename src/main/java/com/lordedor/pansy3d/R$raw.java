/*
 * Holds a table of integer resource ids, one per name, with names paired as _vs and _fs entries
 * that share an effect name. Each field is a blank static final set in its own static block, so
 * the values are fixed once the class initializes and cannot be reassigned later. Changing an id
 * here changes what every reader of that field sees at run time.
 */
package com.lordedor.pansy3d;

/**
 * The fields are assigned in static initializers rather than in their declarations, so they are
 * not compile-time constants. Other classes read them through the field, which makes this class
 * initialize first, instead of copying the number into their own code.
 */
public final class R$raw {
  /**
   * Ids rise in declaration order but not always by one, so adding to or subtracting from one id
   * does not reliably give another entry.
   */
  public static final int appear_back_fs;

  static {

    appear_back_fs = 2131099648; 
  }

  public static final int appear_back_vs;

  static {

    appear_back_vs = 2131099649; 
  }

  public static final int appear_fs;

  static {

    appear_fs = 2131099650; 
  }

  public static final int appear_vs;

  static {

    appear_vs = 2131099651; 
  }

  public static final int basic_fs;

  static {

    basic_fs = 2131099652; 
  }

  public static final int basic_vs;

  static {

    basic_vs = 2131099653; 
  }

  /**
   * From basic_vs to clockwise_fs the ids skip one value, so no field in this class holds the id
   * between them.
   */
  public static final int clockwise_fs;

  static {

    clockwise_fs = 2131099655; 
  }

  public static final int clockwise_vs;

  static {

    clockwise_vs = 2131099656; 
  }

  public static final int colorchange_fs;

  static {

    colorchange_fs = 2131099657; 
  }

  public static final int colorchange_vs;

  static {

    colorchange_vs = 2131099658; 
  }

  public static final int counterclockwise_fs;

  static {

    counterclockwise_fs = 2131099659; 
  }

  public static final int counterclockwise_vs;

  static {

    counterclockwise_vs = 2131099660; 
  }

  public static final int cross_fs;

  static {

    cross_fs = 2131099661; 
  }

  public static final int cross_vs;

  static {

    cross_vs = 2131099662; 
  }

  public static final int diagram_fs;

  static {

    diagram_fs = 2131099663; 
  }

  public static final int diagram_vs;

  static {

    diagram_vs = 2131099664; 
  }

  public static final int divide_fs;

  static {

    divide_fs = 2131099665; 
  }

  public static final int divide_vs;

  static {

    divide_vs = 2131099666; 
  }

  /**
   * Another gap in the ids: divide_vs ends at 2131099666 and hive_fs starts at 2131099672, so the
   * five values in between belong to no field here.
   */
  public static final int hive_fs;

  static {

    hive_fs = 2131099672; 
  }

  public static final int hive_vs;

  static {

    hive_vs = 2131099673; 
  }

  public static final int linepattern_fs;

  static {

    linepattern_fs = 2131099674; 
  }

  public static final int linepattern_vs;

  static {

    linepattern_vs = 2131099675; 
  }

  public static final int panel_fs;

  static {

    panel_fs = 2131099676; 
  }

  public static final int panel_vs;

  static {

    panel_vs = 2131099677; 
  }

  public static final int ripple_fs;

  static {

    ripple_fs = 2131099679; 
  }

  public static final int ripple_vs;

  static {

    ripple_vs = 2131099680; 
  }

  public static final int rolling_fs;

  static {

    rolling_fs = 2131099681; 
  }

  public static final int rolling_vs;

  static {

    rolling_vs = 2131099682; 
  }

  public static final int shred_fs;

  static {

    shred_fs = 2131099683; 
  }

  public static final int shred_vs;

  static {

    shred_vs = 2131099684; 
  }

  public static final int transition_fs;

  static {

    transition_fs = 2131099685; 
  }

  public static final int transition_vs;

  static {

    transition_vs = 2131099686; 
  }

  public static final int twist_fs;

  static {

    twist_fs = 2131099687; 
  }

  public static final int twist_vs;

  static {

    twist_vs = 2131099688; 
  }

  public static final int vclockwise_fs;

  static {

    vclockwise_fs = 2131099689; 
  }

  public static final int vclockwise_vs;

  static {

    vclockwise_vs = 2131099690; 
  }

  public static final int wave_fs;

  static {

    wave_fs = 2131099691; 
  }

  public static final int wave_vs;

  static {

    wave_vs = 2131099692; 
  }

  public static final int whirlpool_fs;

  static {

    whirlpool_fs = 2131099693; 
  }

  public static final int whirlpool_vs;

  static {

    whirlpool_vs = 2131099694; 
  }

  public static final int wipeout_fs;

  static {

    wipeout_fs = 2131099695; 
  }

  public static final int wipeout_vs;

  static {

    // This is the last and largest id in the table. Every value is below Integer.MAX_VALUE, so
    // each one fits its int field without overflow.
    wipeout_vs = 2131099696; 
  }

}
