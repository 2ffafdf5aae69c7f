/*
 * LinearLayout holding a public LicensedProject field; its constructor passes a null context to
 * the superclass.
 */
package com.seltatec.showlicense.android;

import android.widget.LinearLayout;

import com.seltatec.showlicense.LicensedProject;

final class ProjectItemView extends LinearLayout {
    public LicensedProject project;

    protected ProjectItemView() {
        super(null);
    }
}
