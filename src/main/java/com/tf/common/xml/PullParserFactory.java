package com.tf.common.xml;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PullParserFactory {
    /**
     * Create a pull parser.
     * 
     * @param relaxed
     *            turn on the relaxed feature of the parser.
     * @param namespace
     *            set the namespace processing feature of the parser.
     * @throws XmlPullParserException
     *             if it can't create a parser.
     */
    public static XmlPullParser createPullParser(boolean relaxed, boolean namespace)
            throws XmlPullParserException {
        // Namespace processing is set to the given value every time; the relaxed feature is set
        // only when requested.
        XmlPullParser tfParser = new TFPullParser();
        tfParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, namespace);
        if (relaxed)
            tfParser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        // The check keeps the string concatenation from running when debug logging is off.
        if (DebugLog.isDebugEnabled()) 
        	TFLog.debug(Category.COMMON, "createPullParser : " + tfParser);

        return tfParser;
    }
}
