/*
 * Holds int identifiers for menu resources; three of them are blank finals set in the static
 * block, so they are read at run time.
 */
package com.tf.thinkdroid.write.ni;

public final class R$menu
{
    public static final int menu_actionmode;
    public static final int menu_extended_viewer;
    public static final int menu_scribble_pad = 2131689484;
    public static final int write_viewer;
    
    static
    {
        menu_actionmode = 2131689475;
        menu_extended_viewer = 2131689477;
        write_viewer = 2131689490;
    }
    
    public R$menu()
    {
    }
}
