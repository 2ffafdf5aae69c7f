/*
 * At the start of its element, replaces the shared connection point and angle lists with new empty
 * ones, so sites from an earlier geometry are not carried over.
 */
package com.tf.show.filter.drawingml.impl;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 연결 지점/각도 목록을 초기화하는 핸들러 클래스
 */
final class PathListInitHandler
    extends BaseDrawingMLHandler
{

    public PathListInitHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        getContext().connectionPoints = new ArrayList();
        getContext().connectionAngles = new ArrayList();
    }
}
