package com.tf.thinkdroid.pdf.acroform;

import android.util.Pair;

import com.tf.thinkdroid.pdf.pdf.MemoryStream;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the XFA packets of a form keyed by packet name, in the order they were read.
 */
public final class XfaDocument {
  
  AcroForm pdf;
  private Map parts;
  
  /** Is true when the /postamble of a XFA document exists. */
  public boolean hasPostamble;
  
  public XfaDocument(AcroForm pdf, Object object) {
    this.pdf = pdf;
    // Insertion order is kept so the packets stay in document order.
    parts = new LinkedHashMap();    // make an ordered map 
    
    if (object instanceof PDFArray) {
    
      PDFArray xfaArray = (PDFArray) object;
      
      // The array alternates packet names and stream references, so item i*2 is a name and i*2+1
      // is its stream; the loop runs over the full item count, so reads past the last pair depend
      // on what getItem and getRawItem return there.
      for (int i = 0; i < xfaArray.items.size(); i++) {
        String packetName = null;
        String key;
        
        Object keyValueObject = xfaArray.getItem(i * 2);
        if (keyValueObject instanceof String) {
          packetName = (String) keyValueObject;
        } else if (keyValueObject instanceof PDFString) {
          packetName = ((PDFString)keyValueObject).value;
        }
        
        keyValueObject = xfaArray.getRawItem(i * 2 + 1);
        // Only indirect references are kept, because the reference is needed later to rewrite the
        // object in place.
        if (!(keyValueObject instanceof PdfRef)) {
          continue;
        }
  
        Object objectValue = xfaArray.getItem(i * 2 + 1);
        if (!(objectValue instanceof com.tf.thinkdroid.pdf.pdf.PdfStream)) {
          continue;
        }
        
        key = packetName;
        PdfString name = new PdfString(packetName);
        PdfStream stream = (PdfStream) PdfObject.wrap(objectValue);
        PdfReference info = new PdfReference(keyValueObject);
  
        parts.put(key, new XfaPart(name, stream, info));
      }
      
    } else if (object instanceof com.tf.thinkdroid.pdf.pdf.PdfStream) {

      // split the XFA document into its packets
      try {
        PdfStream stream = (PdfStream) PdfObject.wrap(object);
        
        // parse the stream
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // External entities resolve to empty input, so parsing never fetches outside resources.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        org.w3c.dom.Document document = builder.parse(new ByteArrayInputStream(stream.data));
        
        // get portions
        Element xfaElement = document.getDocumentElement();
        NodeList nodes = xfaElement.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++) {
          Node node = nodes.item(i);
          if (!(node instanceof Element)) {
            continue;
          }
          Element element = (Element) node;
          String skey = element.getTagName();
          if (skey == null || skey.length() <= 0) {
            continue;
          }
          PdfString key = new PdfString(skey);
          
          // write element to byte array 
          ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
          writeXml(element, byteStream); 
          
          // wrap the XFA part in a stream with a length entry
          PDFDict dict = new PDFDict(null);
          byte[] data = byteStream.toByteArray();
          dict.put("/Length", data.length);
          MemoryStream dataStream = new MemoryStream(data, 0, data.length, dict);
          
          // create a pdf stream and add it to the map
          PdfStream xfaStream = new PdfStream(dataStream);
  
          // Packets split from a single stream have no object reference, so writeDatasets cannot
          // rewrite them.
          parts.put(skey, new XfaPart(key, xfaStream, null));
        }
      } catch (Exception ex) {
        // A stream that fails to parse leaves the map with whatever packets were added before the
        // failure.
        ;
      }
    }
  }
  
  /**
   * Write data back to the xfa document.
   * @param stream the output stream
   * @param fieldBindings pairs of field names and form fields
   */
  @SneakyThrows
  void writeDatasets(DataOutputStream stream, List fieldBindings) throws Exception {
    XfaPart header = null;
    XfaPart footer = null;
    
    // Get either the [preamble .. postamble] or [xdp:xdp .. /xdp:xdp] content pair
    hasPostamble = false;
    // Packets are looked up as a preamble/postamble pair first, then as an xdp:xdp element with a
    // closing-tag packet.
    header = getPart("preamble");
    if (header != null) {
      footer = getPart("postamble");
      if (footer != null) {
        hasPostamble = true;
      }
    } else {
      header = getPart("xdp:xdp");
      if (header != null) {
        footer = getPart("</xdp:xdp>");
      }
    }
    
    // Both a header and a footer are required so that header, datasets and footer concatenate into
    // one well-formed document.
    if (header == null || footer == null) {
      throw new Exception("no XDP header or footer");
    }
    
    // Get the datasets part
    XfaPart datasets = getPart("datasets");
    if (datasets == null) {
      throw new Exception("no XDP datasets");
    }
    
    try {
      // parse the XFA document
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      
      Vector inputStreams = new Vector();
      inputStreams.add(new ByteArrayInputStream(header.value.data));
      inputStreams.add(new ByteArrayInputStream(datasets.value.data));
      inputStreams.add(new ByteArrayInputStream(footer.value.data));
      
      SequenceInputStream sis = new SequenceInputStream(inputStreams.elements());
      
      org.w3c.dom.Document document = builder.parse(sis);
      
      NodeList datasetsList = null;
      Node datasetsNode = null;
      
      // Get the top-level datasets node
      datasetsList = document.getDocumentElement().getElementsByTagName("xfa:datasets");
      if (datasetsList != null && datasetsList.getLength() > 0) {
        datasetsNode = datasetsList.item(0);
        datasetsList = ((Element)datasetsNode).getElementsByTagName("xfa:data");
        if (datasetsList != null && datasetsList.getLength() > 0) {
          Node dataNode = datasetsList.item(0);
          if (dataNode != null) {
            bindFields(document, (Element) dataNode, fieldBindings);
          }
        }
      }
      
      // write the DOM tree back to byte array
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // Only the datasets element is serialised back, not the header and footer.
      writeXml(datasetsNode, byteStream);
      byte[] s = byteStream.toByteArray();
      
      // compress the XFA data
      s = PdfUtils.deflate(s);
      
      // create a pdf stream for the compressed data
      PdfStringWriter swriter = new PdfStringWriter(pdf.dict.xref, datasets.info.objectNumber, datasets.info.generation);
      PdfStream xfaStream = new PdfStream(null);
      xfaStream.dictionary.put("/Length", new PdfInteger(s.length));
      xfaStream.dictionary.put("/Filter", new PdfName("/FlateDecode"));
      xfaStream.data = s;
      
      // Wrap it up
      datasets.info.writeObject(stream, swriter, xfaStream);
      
    } catch (Exception ex) {
      throw ex;
    }
    
  }
  
  static void bindFields(org.w3c.dom.Document doc, Element datasets, List fieldBindings) {
    // Index the data stream so we can bind to it 
    Map nodeMap = new HashMap();
    indexNodes(datasets,"",nodeMap); 

    // We have to iterate over all bindings for the document
    // Then we have to find all references to the field name or references
    // with [index] appended.
    Iterator iter = fieldBindings.iterator();
    
    while (iter.hasNext()) {
      Pair pair = (Pair) iter.next();
      // Get the list of nodes that match the field allocation path
      
      Node field = null;
      // Bindings are matched by full dotted name; when several nodes share it, the [n] suffix of
      // the field name chooses one, defaulting to the first.
      List nodes = (List)nodeMap.get(pair.first);
      if (nodes != null) {
        if ( nodes.size() == 1) {
            field = (Node)nodes.get(0);
        } else {
            // Parse the index from the XFA binding
            String[] parts = ((FormField)pair.second).fieldName.split("\\[|\\]");
            int index = 0;
            if (parts.length == 2)
                index = Integer.valueOf(parts[1]);

            // Get the indexed value
            if (index < nodes.size())
                field = (Node)nodes.get(index);
        }
      }
      
        // As a fallback the last path component, without any [n] suffix, is looked up anywhere
        // below the data node, and only a single match is used.
        if (field == null) {
            // If the field has not been matched, look it up by its last path component
            String fieldName = (String) pair.first;

            // Strip off all but the final path component
            String[] fieldNames = fieldName.split("\\.");
            if (fieldNames.length > 1) {
                fieldName = fieldNames[fieldNames.length - 1];
            }

            // If the field has an [index] component, strip this off as well
            Pattern regex = Pattern.compile("(.+)\\[[0-9]+\\]$");
            Matcher m = regex.matcher(fieldName);
            if ( m.matches() ) {
                fieldName = m.group(1);
            }

            // Find elements with that fieldname
            NodeList fieldList = datasets.getElementsByTagName(fieldName);
            // If there is only one, then use it
            if (fieldList != null && fieldList.getLength() == 1) {
                field = fieldList.item(0);
            }
        }       

        if (field != null) {
            ((FormField)pair.second).writeValue(doc, field);
        } else {
            // If no element matches, the value is written to the first attribute found with the
            // full binding name.
            Node node = findNodeWithAttribute(datasets, (String)pair.first);
            if (node != null) {
                ((FormField)pair.second).writeAttribute(doc, (Element)node, (String)pair.first);
            }
        }
    }
  }
  
    /**
     * Collects the dotted paths of the elements below the XFA data node, and the element
     * tag names that occur only once.
     * 
     * @param names set that receives the element paths
     * @param uniqueNames set that receives the tag names occurring once
     */
    @SuppressWarnings("unchecked")
    final void collectFieldNames(Set names, Set uniqueNames) {
      try {
        // The same header/footer lookup as writeDatasets; any failure leaves both sets unchanged
        // from this call.
        XdpParts parts = new XdpParts(this);
        
        // Get either the [preamble .. postamble] or [xdp:xdp .. /xdp:xdp] content pair
        hasPostamble = false;
        parts.header = getPart("preamble");
        if (parts.header != null) {
          parts.footer = getPart("postamble");
          if (parts.footer != null) {
            hasPostamble = true;
          }
        } else {
          parts.header = getPart("xdp:xdp");
          if (parts.header != null) {
            parts.footer = getPart("</xdp:xdp>");
          }
        }
        
        if (parts.header == null || parts.footer == null) {
          throw new Exception("no XDP header or footer");
        }
        
        // Get the datasets part
        parts.dataset = getPart("datasets");
        if (parts.dataset == null) {
          throw new Exception("no XDP datasets");
        }
        
        // parse the XFA document
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        
        Vector inputStreams = new Vector();
        inputStreams.add(new ByteArrayInputStream(parts.header.value.data));
        inputStreams.add(new ByteArrayInputStream(parts.dataset.value.data));
        inputStreams.add(new ByteArrayInputStream(parts.footer.value.data));
        
        SequenceInputStream sis = new SequenceInputStream(inputStreams.elements());
        
        parts.document = builder.parse(sis);
        
        // Get the <xfa:data> node from the <xfa:datasets> part
        Element dataNode = null;
        
        // The datasets element may be up to two levels below the root, and the data element
        // directly below datasets.
        Element datasets = findElement(parts.document.getDocumentElement(), "xfa:datasets", 2);
        if (datasets != null) {
          dataNode = findElement(datasets, "xfa:data", 1);
        }
        
        if (dataNode == null) {
          return;
        }
        
        Map duplicatesMap = new HashMap();
        
        // The duplicates map counts tag names, not paths, so a name is unique only if that tag
        // occurs once in the whole data tree.
        collectPaths(dataNode, "", names, duplicatesMap);
        
        // collect the unique names
        Iterator iter = duplicatesMap.keySet().iterator();
        while (iter.hasNext()) {
          String path = (String) iter.next();
          Integer count = (Integer) duplicatesMap.get(path);
          if (count.intValue() != 1) {
            continue;
          }
          uniqueNames.add(path);
        }
        
      } catch (Exception ex) {
        ;
      }
    }
  
  static List createBindings(Iterable formFields) {
    List result = new ArrayList();
    for (Iterator i = formFields.iterator(); i.hasNext();) {
      FormField ff = (FormField) i.next();
      String key = ff.getFullName();
      result.add(new Pair(key, ff));
    }
    return result;
  }
  
  /**
   * The tag tested is the child's; when it differs, the search descends into the
   * first child element while depth remains.
   */
  private static Element findElement(Element datasets, String tagName, int nodeCount) {
    NodeList nodes = datasets.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (!(node instanceof Element)) {
        continue;
      }
      Element element = (Element) node;
      String tag = element.getTagName();
      if (tag == null || !tag.equals(tagName)) {
        // descend into the first child element that does not match
        if (nodeCount > 1) {
          return findElement(element, tagName, nodeCount - 1);
        } else {
          continue;
        }
      } else {
        return element;
      }
    }
    return null;
  }
  
  /**
   * Depth-first search returning the first node, this one or a descendant, that carries the
   * attribute; null when none does.
   */
  private static Node findNodeWithAttribute(Node node, String attributeName) {
    // check this node has the attribute
    boolean hasAttribute = false;
    if (node.hasAttributes() && ((Element)node).hasAttribute(attributeName)) {
      hasAttribute = true;
    }

    if (!hasAttribute) {
      // check all children for the attribute
      if (node.hasChildNodes()) {
        NodeList nodes = node.getChildNodes();
        for (int i =0; i < nodes.getLength(); i++) {
          node = nodes.item(i);
          node = findNodeWithAttribute(node, attributeName);
          if (node != null) {
            return node;
          }
        }
      }
      node = null;
    }
    
    return node;
  }
  
  /**
   * <field> or <subform> elements nested within the template node are added as child elements of
   * the `dataNode`, named after their name attribute. Elements without a name attach their nested
   * children directly to the data node. <subform> elements are processed recursively.
   * 
   * @param document the current document
   * @param dataNode the parent node for <field> and <subform> node
   * @param templateNode the root node of the subform
   */
  static void createFields(org.w3c.dom.Document document, Element dataNode, Element templateNode) {
    NodeList templateChildren = templateNode.getChildNodes();
    for (int i = 0; i < templateChildren.getLength(); i++) {
      Node child = templateChildren.item(i);
      if (!(child instanceof Element)) {
        continue;
      }
      Element childElmt = (Element) child;
      
      String tagName = childElmt.getTagName();
      // Only field and subform children create data nodes; other template elements are ignored.
      if (!tagName.equals("field") && !tagName.equals("subform")) {
        continue;
      }
      
      // add a new node with the name 
      String dataNodeName = childElmt.getAttribute("name");
      if (dataNodeName == null || dataNodeName.length() <= 0) {
        dataNodeName = null;
      }
      
      Element childDataNode;
      if (dataNodeName != null) {
        childDataNode = document.createElement(dataNodeName);
        dataNode.appendChild(childDataNode);
      } else {
        childDataNode = dataNode;
      }
      
      // add deeply nested elements
      if (tagName.equals("subform")) {
        createFields(document, childDataNode, childElmt);
      }
    }
  }
  
  @SuppressWarnings("unchecked")
  private void collectPaths(Element parentNode, String accumulatedName, Set result, Map duplicatesMap) {
    // populate the nodeName attributes with the node name or the accumulated name
    String nodeName = parentNode.getTagName();
    if (nodeName != null && nodeName.length() > 0) {
      nodeName = accumulatedName.length() > 0 ? accumulatedName + '.' + nodeName : nodeName;
    } else {
      nodeName = null;
    }
  
    // The data element itself is included, so every path starts with its tag, for example
    // "xfa:data.form.name".
    result.add(nodeName);
    
    Integer count = (Integer) duplicatesMap.get(parentNode.getTagName());
    int n = 1;
    if (count != null) {
      n = count.intValue() + 1;
    } 
    duplicatesMap.put(parentNode.getTagName(), new Integer(n));
    
    NodeList nodes = parentNode.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node childNode = nodes.item(i);
      if (!(childNode instanceof Element)) {
          continue;
      }
      collectPaths((Element) childNode, nodeName, result, duplicatesMap);
    }
  }
  
  /**
   * Serialises a node as indented UTF-8 XML without an XML declaration, so the output can be
   * concatenated with other packets.
   */
  static void writeXml(Node node, OutputStream byteStream) throws TransformerException {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      Properties properties = new Properties();
      properties.setProperty("indent", "yes");
      properties.setProperty("method", "xml");
      properties.setProperty("omit-xml-declaration", "yes");
      properties.setProperty("version", "1.0");
      properties.setProperty("encoding", "UTF-8");
      transformer.setOutputProperties(properties);
      transformer.transform(new DOMSource(node), new StreamResult(byteStream));
  }
  
  /**
   * Maps each dotted path below the node, without the node's own tag, to all elements with that
   * path in document order; repeated siblings share one list.
   */
  private static void indexNodes(Node node, String derived, Map indexList) {
  
      if (node == null)
          return;
      
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
          Node childNode = nodes.item(i);
          if (!(childNode instanceof Element))
              continue;
          
          StringBuffer path = new StringBuffer();
          path.append(derived);
          if (path.toString().length() > 0)
              path.append(".");
          path.append(((Element)childNode).getTagName());
          
          List nodeList = (List)indexList.get(path.toString());
          if ( nodeList == null) {
              nodeList = new ArrayList();
              indexList.put(path.toString(), nodeList);
          }
          
          nodeList.add(childNode);
          
          indexNodes(childNode, path.toString(), indexList);
      }
  }
  
  /**
   * Returns null when no packet has that name.
   */
  public XfaPart getPart(String key) {
    return (XfaPart) parts.get(key);
  }
  
}
