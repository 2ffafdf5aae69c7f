package com.tf.common.xml;

import com.android.org.kxml2.io.KXmlParser;

/**
 * The pull parser of the program: the platform's kXML parser, which knows the relaxed feature.
 */
public class TFPullParser extends KXmlParser {
}
