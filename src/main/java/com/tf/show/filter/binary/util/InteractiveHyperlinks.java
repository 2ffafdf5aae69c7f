/*
 * Resolves the external hyperlink object that an InteractiveInfoAtom points to, then rewrites that
 * hyperlink's action string and target in place, based on the atom's action, jump and
 * hyperlink-type codes. resolveHyperlink sorts out the action code, gets or creates the
 * ExternalHyperlinkObject through the ShowDoc, and handles actions 2 and 3 itself. For action 4 it
 * hands the CTHyperlink to applyHyperlinkAction. That method turns the String[] custom object into
 * a URI or an action according to _hyperlinkType. Branches that read the custom object act only
 * while it is still a String[]. Once it has been replaced by a URI or null, they leave it alone.
 */
package com.tf.show.filter.binary.util;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

/**
 * Sets the action and target of the hyperlink referenced by an InteractiveInfoAtom.
 */
public final class InteractiveHyperlinks {


    /**
     * Returns the id of the external hyperlink object, -2 for action 6,
     * or null when the atom carries no hyperlink.
     */
    public static Integer resolveHyperlink(ShowDoc doc, InteractiveInfoAtom iai) throws URISyntaxException {
        // Actions 0 and 5 carry no hyperlink, so the caller gets null and the document is not
        // touched.
        if (iai._action == 0 || iai._action == 5) {
            return null;
        }
        else if (iai._action == 6) {
            // Action 6 returns the fixed marker -2 without looking up or creating any external
            // object.
            return -2;
        }
        else {
            Integer objectId = iai._exHyperlinkID;
            // An id of 0 means the atom names no existing object. A fresh "hlinkClick" hyperlink
            // is registered, and the id the document hands back is used from here on.
            if (objectId == 0) {
                /*
                 * Create a new hyperlink if there is no externally linked preexisting
                 * hyperlink element.
                 */
                objectId = doc.getExternalObjectId(
                        new ExternalHyperlinkObject(
                                new CTHyperlink("hlinkClick")
                        )
                );
            }
            // If the id resolves to something other than an ExternalHyperlinkObject, no edits are
            // made, but the id is still returned.
            ExternalObject extObj = doc.getExternalObject(objectId);
            if (extObj instanceof ExternalHyperlinkObject) {
                CTHyperlink ch = ((ExternalHyperlinkObject)extObj).hyperlink;
                switch (iai._action) {
                    case 4:
                        applyHyperlinkAction(doc, iai, ch);
                        break;
                    case 2:
                        // Action 2 sets the fixed program action and drops any custom object, so
                        // no target stays attached.
                        ch.setAction("ppaction://program");
                        ch.setCustomObject(null);
                        break;
                    case 3:
                        // Jump codes 1 to 6 map to fixed show-jump actions and clear the target.
                        // Code 7 becomes a slide jump. Other codes leave the hyperlink as it was.
                        switch (iai._jump) {
                            case 1:
                                ch.setAction("ppaction://hlinkshowjump?jump=nextslide");
                                ch.setCustomObject(null);
                                break;
                            case 2:
                                ch.setAction("ppaction://hlinkshowjump?jump=previousslide");
                                ch.setCustomObject(null);
                                break;
                            case 3:
                                ch.setAction("ppaction://hlinkshowjump?jump=firstslide");
                                ch.setCustomObject(null);
                                break;
                            case 4:
                                ch.setAction("ppaction://hlinkshowjump?jump=lastslide");
                                ch.setCustomObject(null);
                                break;
                            case 5:
                                ch.setAction("ppaction://hlinkshowjump?jump=lastslideviewed");
                                ch.setCustomObject(null);
                                break;
                            case 6:
                                ch.setAction("ppaction://hlinkshowjump?jump=endshow");
                                ch.setCustomObject(null);
                                break;
                            case 7:
                                // URI = presentation://slide?id=Y
                                Object customObject = ch.getCustomObject();
                                // Only a String[] custom object is converted, and it is read at
                                // index 3, so it needs at least four entries. Otherwise the action
                                // stays unchanged.
                                if (customObject instanceof String[]) {
                                    String[] sa = (String[])customObject;
                                    // Takes the text before the first comma of entry 3, or "0"
                                    // when the entry is null or has no comma. For example,
                                    // "257,3,Title" gives "257". The text is not checked to be a
                                    // number here.
                                    String sId = sa[3] != null ? sa[3].indexOf(',') >= 0 ? sa[3].substring(0, sa[3].indexOf(',')) : "0" : "0";
                                    ch.setAction("ppaction://hlinksldjump");
                                    ch.setCustomObject(new URI("presentation://slide?id=" + sId));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // The same id is returned whether or not the hyperlink was edited; for a newly created
            // object it is the id from getExternalObjectId.
            return objectId;
        }
    }


    /**
     * Converts the raw String[] custom object for action 4 according to _hyperlinkType. Type 8 is
     * a web or mail address, 9 and 10 a file, 7 a slide, and 6 a custom show. Other types are left
     * unchanged. A URISyntaxException from building a URI goes to the caller.
     */
    private static void applyHyperlinkAction(ShowDoc doc, InteractiveInfoAtom iai, CTHyperlink ch) throws URISyntaxException {
        switch (iai._hyperlinkType) {
            case 8:
                String uri = null;
                Object customObject = ch.getCustomObject();
                if (customObject instanceof String[]) {
                    String[] sa = (String[])customObject;
                    for (String object : sa) {
                        String string = object;
                        if (string == null) {
                            continue;
                        }
                        // Trimming before the prefix tests keeps leading spaces from hiding a
                        // scheme.
                        string = string.trim();
                        if (string.startsWith("mailto:") || string.startsWith("http://") || string.startsWith("https://")) {
                            uri = string;
                            break;
                        }
                        if (string.startsWith("www.")) {
                            uri = "http://" + string;
                            break;
                        }
                    }
                    if (uri == null) {
                        for (String element : sa) {
                            uri = element;
                            if (uri != null) {
                                break;
                            }
                        }
                        if (uri != null) {
                            uri = "http://" + uri.trim();
                        }
                    }
                    if (uri != null) {
                        ch.setCustomObject(new URI(uri));
                    }
                }
                // Type 8 only replaces the target; the action string is never set here.
                break;
            case 9:
            case 10:
                if (ch.getCustomObject() instanceof String[]) {
                    String[] sa = (String[])ch.getCustomObject();
                    String fileUri = null;
                    boolean isPresentation = false;
                    // Entry 1 is preferred over entry 0. Spaces become %20, square brackets become
                    // %5b and %5d, and each backslash becomes a forward slash. For example,
                    // "C:\Docs\a b.ppt" becomes "C:/Docs/a%20b.ppt".
                    if (sa[1] != null) {
                        fileUri = sa[1].toString().replaceAll(" ", "%20");
                        fileUri = fileUri.trim();
                        fileUri = fileUri.replace("[", "%5b");
                        fileUri = fileUri.replace("]", "%5d");
                        // The regex "\\\\" matches one literal backslash.
                        fileUri = fileUri.replaceAll("\\\\", "/");
                    }
                    if (fileUri == null && sa[0]        != null) {
                            fileUri = sa[0].toString().replaceAll(" ", "%20");
                            fileUri = fileUri.trim();
                            fileUri = fileUri.replace("[", "%5b");
                            fileUri = fileUri.replace("]", "%5d");
                            fileUri = fileUri.replaceAll("\\\\", "/");
                    }
                    // With neither entry present, the target becomes an empty URI and the action
                    // falls to hlinkfile.
                    if (fileUri == null) {
                        fileUri = "";
                    }
                    // The extension test is case-sensitive. Presentation, show and template
                    // extensions, and .xml, open the target as a presentation at slide 1.
                    // Everything else is opened as a plain file.
                    if (fileUri.endsWith(".ppt") || fileUri.endsWith(".pptx")
                            || fileUri.endsWith(".pptm") || fileUri.endsWith(".pps")
                            || fileUri.endsWith(".ppsx") || fileUri.endsWith(".ppsm")
                            || fileUri.endsWith(".pot") || fileUri.endsWith(".potx")
                            || fileUri.endsWith(".potm")) {
                        isPresentation = true;
                    }
                    if (fileUri.endsWith(".xml")) {
                        isPresentation = true;
                    }
                    if (isPresentation) {
                        ch.setAction("ppaction://hlinkpres?slideindex=1&slidetitle=");
                    } else {
                        ch.setAction("ppaction://hlinkfile");
                    }
                    ch.setCustomObject(new URI(fileUri));
                }
                break;
            case 7:
                if (ch.getCustomObject() instanceof String[]) {
                    String[] sa = (String[])ch.getCustomObject();
                    Integer value;
                    // Entry 3 holds "id,..." text. The number before the first comma becomes the
                    // slide id. It falls back to 0 when there is no comma or the text is not an
                    // integer. For example, "256,2,Slide 2" gives id 256.
                    String anchor = sa[3];
                    if (anchor != null) {
                        if (anchor.indexOf(',') >= 0) {
                            anchor = anchor.substring(0, anchor.indexOf(','));
                            try {
                                value = Integer.valueOf(anchor);
                            } catch (NumberFormatException nfe) {
                                value = 0;
                            }
                        }
                        else {
                            value = 0;
                        }
                        ch.setCustomObject(new URI("presentation://slide?id=" + value));
                    } else {
                        String label = sa[0];
                        if (label != null) {
                            // When entry 3 is null, entry 0 is used instead. A label with exactly
                            // three comma parts and a numeric first part gives that number as the
                            // id.
                            String[] fig = label.split(",");
                            if (fig.length == 3) {
                                try {
                                    Integer number = Integer.valueOf(fig[0]);
                                    ch.setCustomObject(new URI("presentation://slide?id=" + number));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    // The five-argument URI constructor quotes characters that are
                                    // illegal in a URI, so any label text can go into the "id=*"
                                    // query.
                                    ch.setCustomObject(new URI("presentation", "slide", null, "id=*" + label, null));
                                }
                            }
                            else {
                                ch.setCustomObject(new URI("presentation", "slide", null, "id=*" + label, null));
                            }
                        } else {
                            // With both entries null, the switch is left before setting the
                            // action, so neither target nor action changes.
                            break;
                        }
                    }
                    ch.setAction("ppaction://hlinksldjump");
                }
                break;
            case 6:
                int value = 0;
                // customObject was declared in case 8's part of the shared switch block, so it is
                // in scope here but must be assigned fresh.
                customObject = ch.getCustomObject();
                if (customObject instanceof String[]) {
                    String[] sa = (String[])customObject;
                    String anchor = sa[0];
                    if (anchor != null) {
                        // first custom show whose name starts with the anchor
                        for (Iterator iterator = doc.slideObjects.sortedKeys().iterator(); iterator.hasNext();) {
                            Integer id = (Integer) iterator.next();
                            if (doc.getSharedObject(id.intValue()).name.startsWith(anchor)) {
                                value = id;
                                break;
                            }
                        }
                    }
                }
                // The chosen id goes into the action itself, and the custom object is cleared,
                // whether or not a match was found.
                ch.setAction("ppaction://customshow?id=" + value);
                ch.setCustomObject(null);
                break;
            default:
                break;
        }
    }
}
