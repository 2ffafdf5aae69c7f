/*
 * Imports a worksheet's VML drawing part. VML elements go to a CalcVmlHandler and Excel client
 * data elements go to a ClientDataHandler. As the shape callback, this importer receives each
 * finished shape. Shapes with a picture are added to the sheet, and so are all other shapes when
 * no comment data list was set. Otherwise the shape is matched by row and column against the
 * pending comment data and rebuilt as a comment through the sheet's ShapeFactory.
 * setCommentDataList must therefore be called before parsing for comments to be produced.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.manager.UserProfile;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.ShapeFactory;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.vml.importer.ShapeCallback;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.filter.FilterUtils;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.List;
import java.util.Stack;

/**
 * The VML importer for spreadsheet sheets.
 */
public class CalcVmlImporter extends XMLPartImporter implements ShapeCallback {

    private Worksheet sheet;    
    /**
     * Holds the values of the most recent client data element; endShape reads its row, column,
     * anchor, visibility and alignment.
     */
    private ClientDataHandler clientData;
    
    /**
     * The shape most recently passed to startShape. endShape ignores any other shape, and
     * registerImage writes the picture index into this one.
     */
    private IShape shape;
    private Stack tagContext;
    
    /** Comment data 의 list */
    private List commentDataList;
    
    public CalcVmlImporter( XMLPartImporter parentImportor, CachedZipFile zipFile, String filePath, Worksheet sheet, DocumentSession session )
    	throws PartNotFoundException {
        super( parentImportor, zipFile, filePath, session );
        this.sheet = sheet;
        // Handlers are registered in the constructor, after the superclass has set up the element
        // trace that they share.
        initCustomHandlers();
    }

    /**
     * Initialize the custom handlers.
     */
    private void initCustomHandlers() {
        // The VML parser reads an element's parent from this stack: the importer's element trace,
        // which startElement pushes before the handler sees the element.
        tagContext = trace;
        
        // Handlers for VML
        addCustomHandler( "urn:schemas-microsoft-com:vml", new CalcVmlHandler( this, tagContext, sheet ) );
        
        // Handlers for Excel
        clientData = new ClientDataHandler( sheet );
        addCustomHandler( "urn:schemas-microsoft-com:office:excel", clientData );
    }
    
    /**
     * path is fixed to xl/drawings/ and name is taken from filePath. For example, a name of
     * vmlDrawing1.vml leads to xl/drawings/_rels/vmlDrawing1.vml.rels.
     */
    protected void init(String filePath) throws PartNotFoundException {
        path = "xl/drawings/";  //NOI18N
        name = DocumentUtil.getFileName(filePath);
        
        initRelationships();
    }
    
    /**
     * The relationships part is optional here; when it is absent, rels stays unset and no
     * exception is thrown.
     */
    protected void initRelationships() throws PartNotFoundException {
        String relationshipsPath = path + "_rels/" + name + ".rels";
        if(archive.hasEntry(relationshipsPath)){
	        RelationshipImporter relationshipImportor = new RelationshipImporter(this, 
	        		                    archive, relationshipsPath, session);
	        relationshipImportor.doImport();
	        rels = relationshipImportor.getRelationships();
        }
    }

    protected void initTagActions() {}

    protected TagAction createTagAction( String actionName ) {
        return null;
    }
    
    public void startShape( IShape shape, int shapeNum ) {
    	this.shape = shape;
    }
    
    public void endShape( IShape shape ) {
    	if( shape != this.shape ){
    		return;
    	}
    	
        ShapeBounds bounds = (ShapeBounds)shape.getBounds();     

        BlipFormat image = shape.getBlipFormat();
        shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
        // A non-zero primary blip index marks a picture shape, which is added to the sheet
        // directly even when comments are pending; registerImage is what sets this index.
        if (image != null && shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary) != 0) {        	        	
        	shape.setContainer(sheet);
        	shape.setFillFormat(shape.getFillFormat());
        	
        	shape.setLineFormat(shape.getLineFormat());
        	
        	sheet.getShapeContainer().addShape(shape);        	
        	
        } else {
        	// Without comment data every non-picture shape is added as an ordinary drawing, and a
        	// type-201 shape changes to type 1 unless it is a CVHostControlShape.
        	if (commentDataList == null) {
        		if (shape.getShapeType() == 201 && !(shape instanceof CVHostControlShape)) {
        			shape.setShapeType(1);
        		}
        		shape.getShapeType();
        		shape.setContainer(sheet);
        		shape.setFillFormat(shape.getFillFormat());
        		
        		shape.setLineFormat(shape.getLineFormat());
        		
        		sheet.getShapeContainer().addShape(shape);
    		} else {
    			// A pending comment is used only when its row and column equal those of the
    			// current client data. The matched entry is removed so that it is not attached
    			// again.
    			for (int i = 0; i < commentDataList.size(); i++) {
    				CommentData commentData = (CommentData) commentDataList.get(i);

    				int row = commentData.row;
    				int col = commentData.col;

    				if (clientData.getCol() == col && clientData.getRow() == row) {
    					// An entry with row -1 is removed without creating a comment.
    					if (row != -1){
    						ShapeFactory shapeFactory = sheet.createRowLayout();

    						// When the sheet returns no factory, the matched entry is still
    						// removed and no comment is created.
    						if (shapeFactory != null) {
    							// the note's box is its x:Anchor where it has one
    							if (clientData.getShapeBouds() != null) {
    								// The client data anchor, where present, replaces the bounds
    								// computed from the VML style.
    								bounds = clientData.getShapeBouds();
    								shape.setBounds(bounds);
    							}

    							IShape newShape = shapeFactory.createShape(sheet);
    							newShape.setHidden(!clientData.isVisible());

    							// 코멘트 정보 생성
    							long id = FilterUtils.toGlobalShapeId(sheet.getBook(),
    									(int) newShape.getShapeID());
    							CommentInfo2 commentInfo = new CommentInfo2(id, row, col,
    									UserProfile.getInstance().getUserName(), newShape);

    							/**
    							 * CVTextbox 에 clientTextBox 설정
    							 */
    							RichText rt = new RichText(commentData.comment, commentData.struns);

    							// The horizontal alignment name is stored as a flag value in
    							// rt.color and the vertical one in rt.extra. An unrecognised name
    							// leaves the field untouched, a missing horizontal value gets the
    							// same value as left, and a missing vertical value gets the same
    							// value as top.
    							String halign = clientData.textHAlign;

    							if (halign != null) {
    								if (halign.equalsIgnoreCase("general")) { // NOI18N
    									rt.color = 0;
    								} else if (halign.equalsIgnoreCase("center")) { // NOI18N
    									rt.color = 0x01000000;
    								} else if (halign.equalsIgnoreCase("left")) { // NOI18N
    									rt.color = 0x00800000;
    								} else if (halign.equalsIgnoreCase("right")) { // NOI18N
    									rt.color = 0x02000000;
    								} else if (halign.equalsIgnoreCase("fill")) { // NOI18N
    									rt.color = 0x04000000;
    								} else if (halign.equalsIgnoreCase("justify")) { // NOI18N
    									rt.color = 0x08000000;
    								} else if (halign.equalsIgnoreCase("centerContinuous")) { //NOI18N
    									rt.color = 0x10000000;
    								} else if (halign.equalsIgnoreCase("distributed")) { //NOI18N
    									rt.color = 0x20000000;
    								}

    							} else {
    								rt.color = 0x00800000;
    							}

    							String valign = clientData.textVAlign;

    							if (valign != null) {
    								if (valign.equalsIgnoreCase("top")) { // NOI18N
    									rt.extra = 0;
    								} else if (valign.equalsIgnoreCase("bottom")) { // NOI18N
    									rt.extra = 0x100000;
    								} else if (valign.equalsIgnoreCase("center")) { // NOI18N
    									rt.extra = 0x00080000;
    								} else if (valign.equalsIgnoreCase("justify")) { // NOI18N
    									rt.extra = 0x00200000;
    								} else if (valign.equalsIgnoreCase("distributed")) { //NOI18N
    									rt.extra = 0x00400000;
    								}
    							} else {
    								rt.extra = 0;
    							}

    							// Reset
    							clientData.textHAlign = null;
    							clientData.textVAlign = null;

    							newShape.setClientTextbox(rt);
    							newShape.setBounds(bounds);

    							newShape.setTextFormat(shape.getTextFormat());
    							newShape.setFillFormat(shape.getFillFormat());

    							newShape.setLineFormat(shape.getLineFormat());

    							OuterShadowFormat outerShadow = shape.getOuterShadowFormat();
    							// A missing or constant shadow is replaced by a new default
    							// OuterShadowFormat.
    							if (outerShadow == null || outerShadow.isConstant())
    								outerShadow = new OuterShadowFormat();

    							newShape.setOuterShadowFormat(outerShadow);
    							
    							commentInfo.hidden = !clientData.isVisible();
    							
                    			// After the comment is applied, its hidden state is reset from the
                    			// VML shape, so the shape's hidden flag wins over the client data
                    			// visibility set earlier.
                    			shapeFactory.applyTo(commentInfo, false);
                    			
                    			commentInfo.shape.setHidden(shape.isHidden());
                    			commentInfo.hidden = shape.isHidden();
    						}
    					}
    					commentDataList.remove(i);
            		}
    			}
    		}
        }
    }

    public void addTextbox() {

    }
    
    /**
     * Returns the picture's index in the book's picture table, or 0 when no picture is found for
     * the uri.
     */
    public int addBlip( String uri ) {
        int index = 0;

        TFPicture picture = getPictureBoard( uri );
        if ( picture != null ) {
            index = sheet.getBook().pictureTable.indexOfPicture( picture );
        }

        return index;
    }
    
    public int addBlip(TFPicture pict){
    	return -1;
    }
    
	/**
	 * Also stores the index as the current shape's primary blip; returns -1 and leaves the shape
	 * unchanged when no picture is found.
	 */
	public int registerImage(String uri) {
		TFPicture image = getPictureBoard(uri);
		if (image != null) {
			int index = sheet.getBook().pictureTable.indexOfPicture(image);
			BlipFormat blip = shape.getBlipFormat();
			blip.setPrimaryInt(index);
			return index;
		}
		return -1;
	}    
	
    public ShapeCopyable createBounds( Rectangle rect, GroupShape gs ) {
        return null;
    }
    
    /**
     * Returns the list itself; entries already matched to a shape have been removed from it.
     */
    public List getCommentDatas() {
    	return commentDataList;
    }
    
    public void setCommentDataList(List commentDataList) {
    	this.commentDataList = commentDataList;
    }
}
