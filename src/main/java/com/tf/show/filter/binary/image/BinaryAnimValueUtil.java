/*
 * Turns decoded binary animation variants into timing-tree value nodes and color children.
 * toAnimVariant and readVariantValue switch on the variant's type byte and call readFieldValue.
 * readFieldValue hands the variant's raw bytes to BinaryFieldReader from offset 0 and unwraps the
 * result. appendColorChild takes the four-integer array that ColorFieldReader produces and emits
 * the matching color element.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantBooleanVal;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;

import java.awt.Color;

public final class BinaryAnimValueUtil {
   /**
    * Shift binds tighter than &: for value 10 (binary 1010) and index 3, 1 << 3 is 8 and 8 & 10 is
    * 8, so true; index 2 gives 4 & 10 = 0, so false.
    */
   public static boolean isBitSet(int value, int index) {
      return (1 << index & value) != 0;
   }

   /**
    * Returns a variant named targetElement, or null for an unknown type byte or an empty string.
    * Types 0 to 2 become boolVal, intVal and fltVal, read as Bool, SInt and Float fields; type 3
    * becomes a color or a string.
    */
   public static CTTLAnimVariant toAnimVariant(BRAnimVariant anim, String targetElement) {
      byte type = anim.type.getValue().byteValue();
      CTTLAnimVariant result = new CTTLAnimVariant(targetElement);
      switch(type) {
      case 0:
         CTTLAnimVariantBooleanVal boolVal = new CTTLAnimVariantBooleanVal("boolVal");
         boolVal.setValue((Boolean)readFieldValue(BinaryField.Bool.class, anim));
         result.setBooleanValue(boolVal);
         break;
      case 1:
         CTTLAnimVariantIntegerVal intVal = new CTTLAnimVariantIntegerVal("intVal");
         intVal.setValue((Integer)readFieldValue(BinaryField.SInt.class, anim));
         result.setIntegerValue(intVal);
         break;
      case 2:
         CTTLAnimVariantFloatVal floatVal = new CTTLAnimVariantFloatVal("fltVal");
         floatVal.setValue((Float)readFieldValue(BinaryField.Float.class, anim));
         result.setFloatValue(floatVal);
         break;
      case 3:
         Object value = readFieldValue(BinaryField.String.class, anim);
         String strValue = value.toString();
         if(strValue.equals("")) {
            result = null;
         } else if(strValue.startsWith("#")) {
            // a "#..." string made only of these characters is read as a hex color
            boolean isHex = true;
            char[] cs;
            int length = (cs = strValue.toCharArray()).length;
            for(int i = 0; i < length; ++i) {
               char c = cs[i];
               switch(c) {
               case 32:
               case 35:
               case 48:
               case 49:
               case 50:
               case 51:
               case 52:
               case 53:
               case 54:
               case 55:
               case 56:
               case 57:
               case 91:
               case 93:
               case 97:
               case 98:
               case 99:
               case 100:
               case 101:
               case 102:
                  break;
               default:
                  isHex = false;
                  break;
               }
            }

            // The text after the first character is cut at the first space if that space is past
            // its first position, otherwise it is capped at six characters. The result is then
            // parsed in base 16, so 1234567 becomes 123456. An empty or non-hex remainder makes
            // Integer.valueOf throw NumberFormatException.
            if(isHex) {
               String intValue = strValue.substring(1);
               if(intValue.indexOf(" ") > 0) {
                  intValue = intValue.substring(0, intValue.indexOf(" "));
               } else if(intValue.length() > 6) {
                  intValue = intValue.substring(0, 6);
               }

               CustomElement clrVal = new CustomElement("clrVal");
               MSOColor color = new MSOColor(new Color(Integer.valueOf(intValue, 16).intValue()));
               clrVal.setCustomObject(color);
               result.setColorValue(clrVal);
               // Leaves the switch, so a color result never also gets a string value.
               break;
            }

            CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
            strVal.setValue(strValue);
            result.setStringValue(strVal);
         } else {
            CTTLAnimVariantStringVal strVal1 = new CTTLAnimVariantStringVal("strVal");
            strVal1.setValue(strValue);
            result.setStringValue(strVal1);
         }
         break;
      default:
         result = null;
      }

      return result;
   }

   /**
    * Returns the raw boxed value, or null for other type bytes; type 0 is read here as a one-byte
    * Byte, while toAnimVariant reads it as a four-byte Bool.
    */
   public static Object readVariantValue(BRAnimVariant variant) {
      byte type = variant.type.getValue().byteValue();
      Object value = null;
      switch(type) {
      case 0:
         value = readFieldValue(BinaryField.Byte.class, variant);
         break;
      case 1:
         value = readFieldValue(BinaryField.SInt.class, variant);
         break;
      case 2:
         value = readFieldValue(BinaryField.Float.class, variant);
         break;
      case 3:
         value = readFieldValue(BinaryField.String.class, variant);
      }

      return value;
   }

   /**
    * type must be a class registered in BinaryFieldReader; the consumed size from ReadResult is
    * dropped.
    */
   public static Object readFieldValue(Class type, BRAnimVariant variant) {
      ReadResult result = BinaryFieldReader.read(type, variant.value.getValue(), 0);
      return result != null?result.value.getValue():null;
   }

   /**
    * colorValues[0] picks the form. 0 appends srgbClr from elements 1 to 3 and sets the same RGB
    * as custom, and 1 appends hslClr with no custom color. 2 appends schemeClr and resolves
    * element 1 through clrTheme.getColor, and any other form appends nothing. java.awt.Color
    * throws IllegalArgumentException for components outside 0 to 255.
    */
   static void appendColorChild(Integer[] colorValues, CustomElement cLiClr, ColorSchemeAtom clrTheme) {
      switch(colorValues[0].intValue()) {
      case 0:
         CustomElement srgbClr = new CustomElement("srgbClr");
         srgbClr.setAttributeValue("r", colorValues[1]);
         srgbClr.setAttributeValue("g", colorValues[2]);
         srgbClr.setAttributeValue("b", colorValues[3]);
         cLiClr.appendChildNode(srgbClr);
         Color color = new Color(colorValues[1].intValue(), colorValues[2].intValue(), colorValues[3].intValue());
         cLiClr.custom = new DrawingMLMSOColor(color);
         break;
      case 1:
         CustomElement hslClr = new CustomElement("hslClr");
         hslClr.setAttributeValue("h", colorValues[1]);
         hslClr.setAttributeValue("s", colorValues[2]);
         hslClr.setAttributeValue("l", colorValues[3]);
         cLiClr.appendChildNode(hslClr);
         break;
      case 2:
         CustomElement schemeClr = new CustomElement("schemeClr");
         schemeClr.setAttributeValue("val", colorValues[1]);
         cLiClr.appendChildNode(schemeClr);
         Color color1 = clrTheme.getColor(colorValues[1].intValue());
         cLiClr.custom = new DrawingMLMSOColor(color1);
      }

   }
}
