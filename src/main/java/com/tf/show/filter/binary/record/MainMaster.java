/*
 * Master-slide container that, after loading, collects its colour scheme atoms in child order. The
 * last one becomes the master's own colour in m_masterColor, and the rest stay in m_schemeList.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;

import java.util.ArrayList;

public class MainMaster extends PContainer {

	public MainMaster(MHeader MHeader) {
		super(MHeader);
		m_schemeList = new ArrayList();
		m_masterColor = null;
	}

	@Override
	public final void afterLoad() {
		// Clearing first stops repeated afterLoad calls from adding duplicates. With no scheme
		// atoms, m_masterColor keeps whatever value it had before.
		m_schemeList.clear();
        for(int i = 0; i < childCount; i++)
            if(children[i] instanceof ColorSchemeAtom)
                m_schemeList.add((ColorSchemeAtom)children[i]);

        // the last colour scheme is the master's own, the others are the alternative schemes
        if(m_schemeList.size() != 0)
        {
            m_masterColor = (ColorSchemeAtom)m_schemeList.get(m_schemeList.size() - 1);
            m_schemeList.remove(m_schemeList.size() - 1);
        }
	}

	public ArrayList m_schemeList;
    public ColorSchemeAtom m_masterColor;
}
