/*
 * Builds a tree of animation DocElement objects from SAX events. pushRoot seeds a stack with an
 * existing root. Each later start tag creates a child whose class is found through an Information
 * annotation on a static field of the parent's class; the child's attributes are converted to
 * their annotated types and the child is pushed. A matching end tag pops the element and attaches
 * it to the new top, and custom and embedded-sound elements also get objects from the slide
 * context. Text is collected only for StringElement nodes.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.StringElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;

public final class AnimationAction extends ElementHandler {
    /**
     * Open elements, with the root at the bottom. It is empty until pushRoot runs, and while it is
     * empty startElement creates nothing.
     */
    Stack elementStack = new Stack();
    /**
     * The StringElement that textBuf currently belongs to; a different StringElement on top resets
     * the buffer.
     */
    private DocElement textElem;
    private final StringBuilder textBuf = new StringBuilder();

    public AnimationAction(PptxSlideHandler context) {
        super(context, null);
    }

    @Override
    public final void startElement(String tag, Attributes attrs) {
        DocElement parentElement = peekElement();
        DocElement docElem = null;

        // Elements are only created under an open parent, so tags seen before pushRoot, or after
        // the root has been popped, are dropped.
        if (parentElement != null) {
            docElem = createElement(tag, parentElement, attrs);
        }

        // A null element (unknown tag or failed construction) is not pushed, so its children are
        // looked up against the nearest pushed ancestor and its end tag leaves the stack
        // unchanged.
        if (docElem != null) {
            setAttributes(docElem, attrs);
            push(docElem);
        }
    }

    @Override
    public final void endElement(String tag) {
        DocElement docElem = peekElement();

        if (docElem != null) {
            // Only an end tag naming the top element pops it; end tags of elements that were never
            // pushed fall through here with no effect.
            if (docElem.getName().equals(tag)) {
                DocElement finishedElem = null;

                if (!elementStack.isEmpty()) {
                    finishedElem = (DocElement)elementStack.pop();
                }

                DocElement parentElem = peekElement();
                // Once popped, the root has no parent, so it is not appended anywhere and stays
                // with whoever passed it to pushRoot.
                if (parentElem != null) {
                    parentElem.appendChildNode(finishedElem);
                }

                // It handles specific animation objects.
                if (finishedElem instanceof CustomElement) {
                    CustomElement customElem = (CustomElement)finishedElem;
                    // The secondary color left by the drawing importer is consumed: it is cleared
                    // so the next custom element does not pick it up, and this element gets null
                    // when none is pending.
                    DrawingMLMSOColor secondaryColor = context.drawingImporter.secondaryColor;
                    if (secondaryColor != null) {
                        context.drawingImporter.secondaryColor = null;
                    }
                    customElem.custom = (secondaryColor);
                } else if (finishedElem instanceof CTEmbeddedWAVAudioFile) {
                    CTEmbeddedWAVAudioFile soundFile = (CTEmbeddedWAVAudioFile)finishedElem;
                    // The sound is registered through the slide context and the returned object is
                    // kept on the element.
                    Object sound = EmbeddedSoundImporter.registerSound(context, soundFile);
                    soundFile.setCustomObject(sound);
                }
            }
        } else {
            TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + tag + "'.");
        }
    }

    @Override
    public final void characters(char[] b, int off, int len) {
        DocElement parentElem = peekElement();
        // Text is stored only on StringElement. Text split across several characters calls is
        // accumulated for the same element.
        if (parentElem != null && parentElem instanceof StringElement) {
            // Example: chunks "ab" then "cd" for the same element give the text "abcd", because
            // the element's text is replaced with the whole buffer after each chunk.
            if (parentElem != textElem) {
                textElem = parentElem;
                textBuf.setLength(0);
            }
            textBuf.append(b, off, len);
            parentElem.setTextContent(textBuf.toString());
        }
    }

    public final void pushRoot(DocElement docElem, Attributes attrs) {
        // Clearing first discards any partly built tree from an earlier call.
        elementStack.clear();
        setAttributes(docElem, attrs);
        push(docElem);
    }

    public final DocElement peekElement() {
        return (!elementStack.isEmpty()) ? (DocElement)elementStack.peek() : null;
    }

    private void push(DocElement docElem) {
        elementStack.push(docElem);
    }

    /**
     * The child's class is looked up with getAttributeTypes on the parent's class and built
     * through a public constructor that takes the tag name. An unknown key gives an empty array,
     * so clsNames[0] throws; that and any reflection failure are logged and yield null.
     */
    private static DocElement createElement(String tag, DocElement parent, Attributes attrs) {
        DocElement child = null;

        try {
            String type;
            // For hncExtTransition the class key is the value of its type attribute rather than
            // the tag, though the new element is still named by the tag.
            if (tag.equals("hncExtTransition")) {
                type = attrs.getValue("type");
            } else {
                type = tag;
            }
            String[] clsNames = getAttributeTypes(parent.getClass(), type);

            Class cls = Class.forName(clsNames[0]);
            Constructor constructor = cls.getConstructor(String.class);
            child = (DocElement)constructor.newInstance(tag);
        } catch (Exception e) {
            e.printStackTrace();
            TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + tag + "' in '" + parent.getName() + "'.");
            child = null;
        }

        return child;
    }

    /**
     * Each attribute is set independently: one that fails to convert is logged and skipped, and
     * the loop goes on with the rest.
     */
    private static void setAttributes(DocElement docElem, Attributes attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                String name = attrs.getLocalName(i);
                String value = attrs.getValue(i);

                try {
                    // Attributes with no matching annotated field on the element's own class are
                    // stored as the raw string; otherwise only the first listed type is used for
                    // conversion.
                    String[] typeNames = getAttributeTypes(docElem.getClass(), name);

                    if (typeNames.length != 0) {
                        Class<?> cls = Class.forName(typeNames[0]);
                        // convertValue returns null for a class it has no branch for, and that
                        // null is what gets stored.
                        Object typedValue = convertValue(value, cls);
                        docElem.setAttributeValue(name, typedValue);
                    } else {
                        docElem.setAttributeValue(name, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TFLog.debug(TFLog.Category.SHOW, "Failed to put attribute '" + name + "=" + value + "' to '" + docElem.getName() + "("
                            + docElem.getClass() + ")'.");
                }
            }
        }
    }

    /**
     * Returns information about type of a given attribute.
     * <p>
     * Returned array has 2 or more values.
     * <ul>
     * <li>1st is type of value itself.</li>
     * <li>2nd and the others are type of subclass if 1st type has generic.</li>
     * </ul>
     * If unknown attribute, returns empty array.
     */
    private static String[] getAttributeTypes(Class docElemClass, String attrName) {
        String[] types = null;

        // The field is matched by its static value equal to the attribute name, not by the field's
        // own name.
        Field field = findAnnotatedField(docElemClass, (Object) attrName);
        if (field != null) {
            Information annot = field.getAnnotation(Information.class);
            if (annot != null) {
                String info = annot.value();

                int indexL = info.indexOf('<');
                int indexR = info.lastIndexOf('>');

                // indexL > 0 needs a non-empty name before '<', and '>' must be the last
                // character; otherwise the whole string is one type. Example: "List<A, B>" yields
                // {"List", "A", "B"}.
                if (indexL > 0 && indexR == info.length() - 1) {
                    String elemType = info.substring(0, indexL);
                    String subTypes = info.substring(indexL + 1, indexR);

                    String[] tmpArr = subTypes.split(",");
                    types = new String[tmpArr.length + 1];
                    types[0] = elemType;
                    for (int i = 0; i < tmpArr.length; i++) {
                        types[i + 1] = tmpArr[i].trim();
                    }
                } else {
                    types = new String[] {info};
                }
            }
        }

        // A missing field, a missing annotation and an unmatched name all end here as an empty
        // array, never null.
        if (types == null) {
            types = new String[0];
        }

        return types;
    }

    /**
     * Enum types must declare a static fromValue(String). The numeric constructors throw
     * NumberFormatException on bad text, and the exception reaches the per-attribute catch in
     * setAttributes.
     */
    private static Object convertValue(String value, Class cls) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Object typedValue = null;

        if (cls.isEnum()) {
            Method method = cls.getDeclaredMethod("fromValue", String.class);
            typedValue = method.invoke(null, value);
        } else if (String.class.equals(cls)) {
            typedValue = value;
        } else if (Integer.class.equals(cls)) {
            typedValue = new Integer(value);
        } else if (Short.class.equals(cls)) {
            typedValue = new Short(value);
        } else if (Long.class.equals(cls)) {
            typedValue = new Long(value);
        } else if (Float.class.equals(cls)) {
            typedValue = new Float(value);
        } else if (Double.class.equals(cls)) {
            typedValue = new Double(value);
        } else if (Boolean.class.equals(cls)) {
            // Only "1" and "true" give true; any other text, such as "0", "false" or "True", gives
            // false.
            typedValue = ("1".equals(value) || "true".equals(value)) ? true : false;
        } else if (BigInteger.class.equals(cls)) {
            typedValue = new BigInteger(value);
        } else if (BigDecimal.class.equals(cls)) {
            typedValue = new BigDecimal(value);
        } else if (Byte.class.equals(cls)) {
            typedValue = new Byte(value);
        } else if (AnimTime.class.equals(cls)) {
            typedValue = new AnimTime(value);
        } else if (AnimPercentage.class.equals(cls)) {
            typedValue = AnimPercentage.valueOf(value);
        } else if (Date.class.equals(cls)) {
            try {
                // The default SimpleDateFormat uses the default locale's pattern; text it cannot
                // parse yields the current time instead of an error.
                typedValue = new SimpleDateFormat().parse(value);
            } catch (ParseException e) {
                typedValue = new Date();
            }
        } else if (STRelationshipId.class.equals(cls)) {
            typedValue = new STRelationshipId(value);
        } else if (Object.class.equals(cls)) {
            typedValue = value;
        }

        return typedValue;
    }

    /** Finds a static field whose value is equal to the given one. */
    private static Field findAnnotatedField(Class docElemClass, Object attrName) {
        // getDeclaredFields covers only fields declared by this class itself, so constants
        // declared in a superclass are not matched.
        for (Field f : docElemClass.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod)) {
                // Accessibility is forced so private constants can be read, and it is restored in
                // finally whether or not the read succeeds.
                boolean orgAccessible = f.isAccessible();
                f.setAccessible(true);
                Object value;
                try {
                    // Passing null as the instance works because only static fields reach here.
                    value = f.get(null);
                } catch (IllegalArgumentException e) {
                    value = null;
                } catch (IllegalAccessException e) {
                    value = null;
                } finally {
                    f.setAccessible(orgAccessible);
                }

                if (value != null && value.equals(attrName)) {
                    return f;
                }
            }
        }
        return null;
    }
}
