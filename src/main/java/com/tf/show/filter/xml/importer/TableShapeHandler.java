/*
 * Builds table objects from table and table-style elements by keeping a stack of TableElement
 * objects that mirrors the recognised open tags. startElement asks createElement for a child type
 * that fits the element on top, converts the tag's attributes to typed values and pushes the new
 * element. endElement pops it when the names match, then stores table properties, grid and rows on
 * shape and attaches anything else to its parent. characters gathers the text of a tableStyleId. A
 * root element must be pushed through pushElement before parsing, and reset clears the stack and
 * text between uses.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCell3D;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineEndProperties;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.style.Bevel;
import com.tf.show.doc.table.style.StyleMatrixReference;
import com.tf.show.doc.table.style.TableBackgroundStyle;
import com.tf.show.doc.table.style.TableCellBorderStyle;
import com.tf.show.doc.table.style.TablePartStyle;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleCellStyle;
import com.tf.show.doc.table.style.TableStyleList;
import com.tf.show.doc.table.style.TableStyleTextStyle;
import com.tf.show.doc.table.style.ThemeableLineStyle;
import com.tf.show.doc.table.type.STBevelPresetType;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STLineCap;
import com.tf.show.doc.table.type.STLineEndLength;
import com.tf.show.doc.table.type.STLineEndType;
import com.tf.show.doc.table.type.STLineEndWidth;
import com.tf.show.doc.table.type.STOnOffStyleType;
import com.tf.show.doc.table.type.STPenAlignment;
import com.tf.show.doc.table.type.STPresetMaterialType;
import com.tf.show.doc.table.type.STTextHorzOverflowType;
import com.tf.show.util.UnitConverter;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class TableShapeHandler extends ElementHandler {
    
    /**
     * Never assigned in this class; endElement writes properties, grid and rows into it, so it
     * must be set before those elements close.
     */
    ShowTableShape shape = null;
    
    /**
     * Holds tableStyleId text across characters callbacks until a chunk ending in a closing brace
     * arrives.
     */
    private StringBuilder text;
    
    /**
     * Untyped stack of TableElement objects, cast back on every read; the top is the innermost
     * recognised open element.
     */
    private Stack elementStack;
    
    /**
     * <p style="font-kor:맑은 고딕;">테이블 셫을 처리하는 핸들러 생성자</p>
     */
    public TableShapeHandler(PptxSlideHandler context) {
        super(context, null);
        this.text = new StringBuilder();
        this.elementStack = new Stack();
    }
    
    @Override
    public final void startElement(String name, Attributes attrs) {
        
        // With an empty stack nothing is created, so all tags are ignored until a root element has
        // been pushed.
        TableElement currentElement = currentElement();
        TableElement newElement = null;
        
        if(currentElement != null) {
            newElement = createElement(name, currentElement);
        }
        
        // An unrecognised tag is neither pushed nor given attributes; its children are then
        // matched against the enclosing element, and its end tag fails the name check in
        // endElement.
        if(newElement != null) {
            
            if(attrs != null) {
                
                // Each attribute is converted on its own, so a bad value loses only that
                // attribute.
                for(int idx = 0; idx < attrs.getLength(); idx++) {
                    
                    Object attrObj = null;
                    
                    String attrName = attrs.getLocalName(idx);
                    String attrValue = attrs.getValue(idx);
                    
                    // The conversion is chosen by the new element's class; a name with no case in
                    // its branch, or any attribute of a class with no branch, becomes null and is
                    // still passed to setAttribute.
                    try {
                        if(newElement instanceof TableCell) {
                            
                            // Flags here and below are true only for "1" or "true"; "0", "false"
                            // or any other text gives false. A gridSpan of "abc" throws
                            // NumberFormatException, which is caught and logged below.
                            attrObj = attrName.equals("gridSpan") ? new Integer(attrValue) :
                                attrName.equals("hMerge") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                    attrName.equals("rowSpan") ? new Integer(attrValue) :
                                        attrName.equals("vMerge") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                            null;
                            
                        } else if(newElement instanceof TableCell3D) {
                            
                            attrObj = attrName.equals("prstMaterial") ? STPresetMaterialType.fromValue(attrValue) :
                                null;
                            
                        } else if(newElement instanceof TableCellProperties) {
                            
                            // anchor maps t to 0, ctr to 1 and b to 2, and any other value, such
                            // as "just", also gives 0. The four margins are parsed as doubles,
                            // passed through UnitConverter.convertUnits from unit 3 to unit 2, and
                            // cast to long, which truncates any fraction.
                            attrObj = attrName.equals("anchor") ? Integer.valueOf(
                                attrValue.equals("t") ? 0 :
                                    attrValue.equals("ctr") ? 1 :
                                        attrValue.equals("b") ? 2 : 
                                            0) : // default value is "top"
                            attrName.equals("anchorCtr") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                attrName.equals("horzOverflow") ? STTextHorzOverflowType.fromValue(attrValue) :
                                    attrName.equals("marB") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                        attrName.equals("marL") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                            attrName.equals("marR") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                                attrName.equals("marT") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                                    attrName.equals("vert") ? DrawingMLSTTextVerticalType.fromXmlName(attrValue).value : 
                                                        null;
                            
                        } else if(newElement instanceof TableGridColumn) {
                            
                            // Column width takes the same parse, convert and truncate path as the
                            // cell margins.
                            attrObj = attrName.equals("w") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                null;
                            
                        } else if(newElement instanceof TableLineEndProperties) {
                            
                            attrObj = attrName.equals("len") ? STLineEndLength.fromValue(attrValue) :
                                attrName.equals("type") ? STLineEndType.fromValue(attrValue) :
                                    attrName.equals("w") ? STLineEndWidth.fromValue(attrValue) : null;
                            
                        } else if(newElement instanceof TableLineProperties) {
                            
                            // Unlike column width and row height, line width w is parsed straight
                            // into an Integer with no unit conversion, so a value such as
                            // "12700.5" throws and that attribute is skipped.
                            attrObj = attrName.equals("algn") ? STPenAlignment.fromValue(attrValue) :
                                attrName.equals("cap") ? STLineCap.fromValue(attrValue) :
                                    attrName.equals("cmpd") ? STCompoundLine.fromValue(attrValue) :
                                        attrName.equals("w") ? new Integer(attrValue) : null;
                            
                        } else if(newElement instanceof TableProperties) {
                            
                            attrObj = attrName.equals("bandCol") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                attrName.equals("bandRow") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                    attrName.equals("firstCol") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                        attrName.equals("firstRow") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                            attrName.equals("lastCol") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                                attrName.equals("lastRow") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                                    attrName.equals("rtl") ? (("1".equals(attrValue) || "true".equals(attrValue)) ? Boolean.valueOf(true) : Boolean.valueOf(false)) :
                                                        null;
                            
                        } else if(newElement instanceof TableRow) {
                            
                            // Row height goes through the same conversion as the margins.
                            attrObj = attrName.equals("h") ? STCoordinate.valueOf(Long.valueOf((long) UnitConverter.convertUnits(Double.valueOf(attrValue).doubleValue(), 3, 2))) :
                                null;
                            
                        } else if(newElement instanceof Bevel) {
                            
                            attrObj = attrName.equals("prst") ? STBevelPresetType.fromValue(attrValue) :
                                null;
                            
                        } else if(newElement instanceof TableStyleTextStyle) {
                            
                            // Bold and italic both map through STOnOffStyleType.fromValue.
                            attrObj = attrName.equals("b") ? STOnOffStyleType.fromValue(attrValue) :
                                attrName.equals("i") ? STOnOffStyleType.fromValue(attrValue) :
                                    null;
                        }
                        
                        newElement.setAttribute(attrName, attrObj);
                    } catch(Exception e) {
                        // Logged at debug level only; the loop goes on to the next attribute.
                        TFLog.debug(TFLog.Category.SHOW, "Failed to put attribute '" + attrName + "=" + attrValue + "' to '" + newElement.getName() + "(" + newElement.getClass() + ")'.");
                    }
                }
            }
            
            // Pushed after its attributes are set, so its children find it as their parent.
            pushElement(newElement);
        }
    }
    
    @Override
    public final void endElement(String name) {
        
        // The top element is read before any pop, and its name is compared exactly with the
        // closing tag's name.
        TableElement element = currentElement();
        TableElement prevElement = null;
        
        if(element != null) {
            
            // A closing tag that does not match the top belongs to a tag that was never pushed and
            // leaves the stack untouched.
            if(element.getName().equals(name)) {
                
                if(!elementStack.isEmpty()) {
                    prevElement = (TableElement)elementStack.pop();
                }
                
                // Table properties, grid and rows go to shape instead of the parent Table. Any
                // other element is added to whatever is now on top, so a closing tc joins its row,
                // and the row, with its cells already attached, then joins shape's row list.
                if(prevElement instanceof TableProperties) {
                    
                    shape.setTableProperties((TableProperties)prevElement);
                    
                } else if(prevElement instanceof TableGrid) {
                    
                    shape.tableGrid = (TableGrid)prevElement;
                    
                } else if(prevElement instanceof TableRow) {
                    
                    shape.getTableRowList().add((TableRow)prevElement);
                    
                } else {
                    
                    // Re-read after the pop so the parent receives the child; when the root itself
                    // closes the stack is empty and nothing is attached.
                    element = currentElement();
                    
                    if(element != null) {
                        element.addChildElement(prevElement);
                    }
                }
            }
        } else {
            
            // Reached when an end tag arrives with an empty stack, for example for tags that close
            // after the root was popped.
            TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + name + "'.");
        }
    }
    
    @Override
    public final void characters(char[] chars, int start, int len) {
        
        // Text is kept only while the innermost recognised element is a TableStyleID; text inside
        // any other element is dropped.
        TableElement element = (TableElement)elementStack.peek();
        
        if(element instanceof TableStyleID) {
            
            // add the characters.
            text.append(chars, start, len);
            
            // SAX may split the text into several chunks, so the id is stored only once a chunk
            // ends with '}'. For the chunks "{AB" and "CD}", the first is buffered and the second
            // completes "{ABCD}", after which the buffer is emptied for the next id.
            if(chars[start + len - 1] == '}') {
                
                ((TableStyleID)element).setTableStyleID(text.toString());
                text.delete(0, text.length());
            }
        }
    }
    
    /**
     * Leaves shape untouched, and because the stack is emptied, a new root element must be pushed
     * before anything more is parsed.
     */
    public final void reset() {
        elementStack.clear();
        text.delete(0, text.length());
    }
    
    /**
     * Returns the shape.
     */
    public final ShowTableShape getShape() {
        // TableBorder.checkImportedTableBorderState runs on each call with a non-null shape; an
        // exception from it is printed and the shape is still returned.
        try {
            if(shape != null) {
                TableBorder.checkImportedTableBorderState(shape);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return shape;
    }
    
    /**
     * Returns current element.
     * @return {@link TableElement}
     */
    public final TableElement currentElement() {
        // Returns null rather than throwing on an empty stack; startElement and endElement use
        // that to tell that no root has been pushed.
        return (!elementStack.isEmpty()) ? (TableElement)elementStack.peek() : null;
    }
    
    /**
     * Push the element.
     */
    public final void pushElement(TableElement element) {
        // Puts a root element on the stack; startElement only creates children of an element
        // already on top.
        elementStack.push(element);
    }
    
    
    /**
     * Creates the table element with the specified name.
     */
    private TableElement createElement(String name, TableElement prevElement) {
        
        // The child type depends on both the tag name and the parent's class; a name not listed
        // for that parent yields null.
        TableElement newElement = null;
        
        try {
            // Only tblPr, tblGrid and tr are accepted directly under a Table, and endElement
            // routes exactly these three types to shape.
            if(prevElement instanceof Table) {
                
                newElement = name.equals("tblPr") ? new TableProperties(name) :
                    name.equals("tblGrid") ? new TableGrid(name) :
                        name.equals("tr") ? new TableRow(name) :
                            null;
                
            } else if(prevElement instanceof TableCell) {
                
                if(name.equals("txBody")) {
                    newElement = new TextBody(name);
                } else if(name.equals("tcPr")) {
                    // tcPr reuses the cellProperties already held by the cell's text body
                    // document, so the tcPr attributes are written onto that object; a new
                    // TableCellProperties is made only when that field is null. If getTextBody()
                    // returns null, the NullPointerException is caught below and no element is
                    // created.
                    newElement = (((TableCell)prevElement).getTextBody()).doc.cellProperties;
                    if(newElement == null) {
                        newElement = new TableCellProperties(name);
                    }
                }
                
            } else if(prevElement instanceof TableCell3D) {
                
                // Only bevel yields an element; lightRig and every other name give null.
                newElement = name.equals("bevel") ? new Bevel(name) :
                    name.equals("lightRig") ? null : null;
                
            } else if(prevElement instanceof TableCellProperties) {
                
                // All six cell border tags share TableLineProperties, and the tag name passed to
                // the constructor is what tells them apart.
                newElement = name.equals("lnL") ? new TableLineProperties(name) :
                    name.equals("lnR") ? new TableLineProperties(name) :
                        name.equals("lnT") ? new TableLineProperties(name) :
                            name.equals("lnB") ? new TableLineProperties(name) :
                                name.equals("lnTlToBr") ? new TableLineProperties(name) :
                                    name.equals("lnBlToTr") ? new TableLineProperties(name) :
                                        null;
                
            } else if(prevElement instanceof TableGrid) {
                
                newElement = name.equals("gridCol") ? new TableGridColumn(name) :
                    null;
                
            } else if(prevElement instanceof TableLineProperties) {
                
                newElement = name.equals("headEnd") ? new TableLineEndProperties(name) :
                    name.equals("tailEnd") ? new TableLineEndProperties(name) :
                        null;
                
            } else if(prevElement instanceof TableProperties) {
                
                // Inside tblPr, tableStyleId becomes the element whose text characters collects.
                newElement = name.equals("tableStyle") ? new TableStyle(name) :
                    name.equals("tableStyleId") ? new TableStyleID(name) :
                        null;
                
            } else if(prevElement instanceof TableRow) {
                
                newElement = name.equals("tc") ? new TableCell(name) :
                    null;
                
            } else if(prevElement instanceof TableCellBorderStyle) {
                // Each of the eight border directions becomes a ThemeableLineStyle, told apart by
                // its name.
                newElement = name.equals("left") ? new ThemeableLineStyle(name) :
                    name.equals("right") ? new ThemeableLineStyle(name) :
                        name.equals("top") ? new ThemeableLineStyle(name) :
                            name.equals("bottom") ? new ThemeableLineStyle(name) :
                                name.equals("insideH") ? new ThemeableLineStyle(name) :
                                    name.equals("insideV") ? new ThemeableLineStyle(name) :
                                        name.equals("tl2br") ? new ThemeableLineStyle(name) :
                                            name.equals("tr2bl") ? new ThemeableLineStyle(name) :
                                                null;
                
            } else if(prevElement instanceof TablePartStyle) {
                // tcTxStyle is read as a text style and tcStyle as a cell style.
                newElement = name.equals("tcTxStyle") ? new TableStyleTextStyle(name) :
                    name.equals("tcStyle") ? new TableStyleCellStyle(name) :
                        null;
                
            } else if(prevElement instanceof TableStyle) {
                // Whole-table, background and band tags become TableBackgroundStyle; first and
                // last rows and columns and the four corner cells become TablePartStyle.
                newElement = name.equals("tblBg") ? new TableBackgroundStyle(name) :
                    name.equals("wholeTbl") ? new TableBackgroundStyle(name) :
                        name.equals("band1H") ? new TableBackgroundStyle(name) :
                            name.equals("band2H") ? new TableBackgroundStyle(name) :
                                name.equals("band1V") ? new TableBackgroundStyle(name) :
                                    name.equals("band2V") ? new TableBackgroundStyle(name) :
                                        name.equals("lastCol") ? new TablePartStyle(name) :
                                            name.equals("firstCol") ? new TablePartStyle(name) :
                                                name.equals("lastRow") ? new TablePartStyle(name) :
                                                    name.equals("seCell") ? new TablePartStyle(name) :
                                                        name.equals("swCell") ? new TablePartStyle(name) :
                                                            name.equals("firstRow") ? new TablePartStyle(name) :
                                                                name.equals("neCell") ? new TablePartStyle(name) :
                                                                    name.equals("nwCell") ? new TablePartStyle(name) :
                                                                        null;
                
            } else if(prevElement instanceof TableStyleCellStyle) {
                newElement = name.equals("tcBdr") ? new TableCellBorderStyle(name) :
                    name.equals("cell3D") ? new TableCellBorderStyle(name) :
                        null;
                
            } else if(prevElement instanceof TableStyleList) {
                // Each tblStyle in a style list is read as a TableStyle, so a TableStyleList
                // pushed as root lets this handler read a list of styles.
                newElement = name.equals("tblStyle") ? new TableStyle(name) :
                    null;
                
            } else if(prevElement instanceof ThemeableLineStyle) {
                // Inside a line style, ln gives explicit line properties and lnRef a
                // StyleMatrixReference.
                newElement = name.equals("ln") ? new TableLineProperties(name) :
                    name.equals("lnRef") ? new StyleMatrixReference(name) :
                        null;
            }
        } catch(Exception e) {
            // return null if cannot create element.
            TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + name);
        }
        
        // Null both for unknown names and after a caught creation failure; startElement treats the
        // two cases alike.
        return newElement;
    }
}
