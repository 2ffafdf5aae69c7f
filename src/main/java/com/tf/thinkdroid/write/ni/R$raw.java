/*
 * Holds int identifiers for raw resource files; blank_docx is assigned in the static block.
 */
package com.tf.thinkdroid.write.ni;

public final class R$raw
{
    public static final int blank_docx;
    public static final int eula_en = 2131099668;
    public static final int eula_ko = 2131099669;
    
    static
    {
        blank_docx = 2131099654;
    }
    
    public R$raw()
    {
    }
}
