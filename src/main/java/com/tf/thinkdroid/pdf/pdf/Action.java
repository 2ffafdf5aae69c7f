/*
 * Turns PDF destination and action objects into Action instances for links and outline items.
 * fromDestination handles a /Dest value or the /D of a GoTo action, and fromActionDict dispatches
 * on /S. Kinds it does not handle give null, so a caller such as ActionList can fall back to
 * /Dest.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * What a link or an outline item does: go to a destination in this document (GotoAction) or
 * open a URI (UriAction).
 */
public abstract class Action
{
  /** The kind of action: 1 go to a destination, 4 open a URI, 5 a named action. */
  public abstract int getType();

  /** An action from a /Dest value: an explicit destination array, or a named destination. */
  static Action fromDestination(Object dest)
  {
    try
    {
      if (dest instanceof PDFArray)
        return new GotoAction(new PageSpec((PDFArray) dest), null);
      // A name object arrives as a String that starts with its slash, which is dropped, so /Chap1
      // becomes Chap1; a string destination keeps its text.
      if (dest instanceof String)
        return new GotoAction(null, ((String) dest).substring(1));
      if (dest instanceof PDFString)
        return new GotoAction(null, ((PDFString) dest).value);
    }
    catch (SyntaxException e)
    {
      // A malformed explicit destination is logged and gives null instead of throwing.
      PdfLog.log(-1, e.getMessage());
    }
    return null;
  }

  /** An action from an action dictionary (/S /GoTo or /S /URI); null for other kinds. */
  static Action fromActionDict(Object value, String baseUri)
  {
    if (!(value instanceof PDFDict))
      return null;
    PDFDict dict = (PDFDict) value;
    Object kind = dict.lookup("/S");
    if (kind == "/GoTo")
      return fromDestination(dict.lookup("/D"));
    if (kind == "/Named")
    {
      Object name = dict.lookup("/N");
      return name instanceof String ? new NamedAction(((String) name).substring(1)) : null;
    }
    if (kind == "/URI")
    {
      Object uri = dict.lookup("/URI");
      if (uri instanceof PDFString)
      {
        String s = ((PDFString) uri).value;
        // A URI with no colon has no scheme and is treated as relative, so it is appended to
        // baseUri; a URI with a scheme is kept as it is.
        if (baseUri != null && s.indexOf(':') < 0)
          s = baseUri + s;
        return new UriAction(s);
      }
    }
    return null;
  }
}
