/*
 * Static helpers for a spreadsheet import filter. They link sheet comments to their drawing
 * shapes, register embedded pictures in a drawing's picture table, pick a numeric format id from a
 * file name and its content bytes, and convert between cell anchors and rectangles on the sheet.
 * getFilterID depends on isLowerXls and zipFileTest, which inspect the leading bytes and the zip
 * entry names. The coordinate methods share two defaults: the column width from
 * ColumnList.totalSize, and the row height from the sheet's twip row height converted with
 * Units.twipsToPixels. Columns covered by no span and rows without info are sized with these
 * defaults, and a locked sheet doubles every column width.
 */
package com.tf.cvcalc.filter.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.util.FileFormatDetector;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.TypeUtils;
import com.tf.drawing.IShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.ReverseCellRangeCursor;
import com.tf.spreadsheet.doc.util.IntKey;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.spreadsheet.filter.FilterUtils;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * <code>\cvcalc\filter</code> 패키지가 존재 할 경우에만 사용이 가능한 클래스
 *
 */
public class CVFilterUtility {

	/**
	 * Same prefix that isTemplateFile tests for.
	 */
	public static final String PREFIX_TEMPLATE_PATH = "template://";
	
	/**
	 * Private, so the class is reached only through its static methods.
	 */
	private CVFilterUtility(){}
	
	/**
	 * Links comments and shapes in both directions when FilterUtils.getShapeId of a shape equals a
	 * comment's sequence, then removes any comment left without a shape from the manager. A
	 * matched shape must be a CVAutoShape, or the cast throws ClassCastException.
	 */
	public static final void linkCommentWithShape(CVSheet sheet) {
		
		CommentManager cl = sheet.getCommentManager();
        
        if (cl.count() > 0) {
            
            /** 코멘트를 시퀀스 순서로 저장함. */
            List commentList = new ArrayList();
            // Copies the comments into a working list, so matched entries can be removed without
            // changing the manager's own collection.
            for (Iterator it = cl.commentIterator(); it.hasNext();) {
                commentList.add(it.next());
            }

            /**
             * Z-Ordering을 거꾸로 순회하면서 연결되지 않은 코멘트를 연결함.
             * Random-Access가 가능한 List를 이용하여 증복되는 코멘트를 삭제할 수 있으므로
             * 코멘트 숫자만큼만 순회하면 되는 방법을 채택함.
             */
            ShapeContainer shapeContainer = sheet.getShapeContainer();
            // Walks from the highest order index down to 0. Each shape claims at most one comment,
            // the first one in list order with an equal sequence.
            for (int i=shapeContainer.size()-1; i >= 0; i--) {
                /** Z-Order가 뒤에 있는 도형부터 가져옴 */
                IShape shape = shapeContainer.getShapeByOrder(i);
                
                /** 이 도형의 시퀀스를 구한다. */
                long seq = FilterUtils.getShapeId(sheet.getWorkbook(), shape);
                
                /** 코멘트 중에서 시퀀스가 같은 것을 찾아봄 */
                for (int j = 0; j < commentList.size(); j++) {
                    CommentInfo2 comment = (CommentInfo2)commentList.get(j);
                    
                    /** 시퀀스가 동일한가 */
                    if (comment.sequence == seq) {
                        /** 연결함 */
                        ((CVAutoShape)shape).setUserData(comment);
                        // The cleanup loop below tests this field to decide which comments to
                        // drop.
                        comment.shape = shape;
                        // The shape is shown exactly when the comment is not hidden.
                        shape.setHidden(comment.hidden);
                        
                        /**
                         * 못찾은 코멘트가 있을 수 있으므로,
                         * 연결된 것은 지움. (List에서 지움)
                         */
                        commentList.remove(j);
                        // Removing the entry and stopping means a second comment with the same
                        // sequence stays in the list, where it can only match another shape.
                        break;
                    }
                }
                
                /** 다 찾았으면 끝냄. */
                if (commentList.size() == 0) {
                	// Every comment is linked, so the remaining shapes need no lookup.
                	break;
                }
            }
            
            /** 오브젝트를 연결하지 못한 코멘트가 있다면, 없애버리자. */
            if (!commentList.isEmpty()) {
                for (int i=0; i < commentList.size(); i++) {
                    CommentInfo2 comment = (CommentInfo2)commentList.get(i);
                    /** 코멘트가 해당 도형에 연결되지 않다면 지움 */
                    if (comment.shape == null) {
                        // Removal is keyed by CommentManager.keyOf, so the map entry for this
                        // comment goes away.
                        IntKey key = CommentManager.keyOf(comment);
                        cl.comments.remove(key);
                    }
                }
            }
        }
	}
	
	/**
	 * Finds the child of the given type under the master root and registers each MsofbtBSE child
	 * with the drawing's picture table. If that child is absent, the table is left unchanged.
	 */
	public static final void initBlips(MContainer masterMRoot, DrawingContainer dg) {
		
	    // embeded 이미지에 대한 정보를 저장
        MContainer bstoreMCon = (MContainer)masterMRoot.findChildByType(61441);
        if(bstoreMCon != null){
            PictureTable pictureTable = dg.getPictureTable();
            MRecord[] mRecords = bstoreMCon.getChildren();
            
            for(int i=0; i<bstoreMCon.getChildCount(); i++){
                if( mRecords[i] instanceof MsofbtBSE){
                    MsofbtBSE item = (MsofbtBSE) mRecords[i];
                    // The order number is the 1-based position among all children, non-BSE records
                    // included: a BSE at index 2 gets 3 even if index 1 is some other record.
                    int ordernum = i+1;
                    int refNum = (int) item.cRef;
                    
                    // The image type comes from the blip when one is attached; otherwise it is
                    // mapped from btWin32. cRef is passed as the reference count.
                    pictureTable.readPicture(ordernum,
                            item._blip != null ? item._blip.getImageType() : ByteUtil.mapShapeType(item.btWin32),
                            item.getBlipImage(), refNum);
                }
            }
        }
	}
	
	
	/**
	 * 해당 파일이 저버전 엑셀파일인지 판별하여 리턴
	 */
	public static boolean isLowerXls(RoBinary rBinary) {
		// Returns true only when byte 0 is 0x09 and byte 1 is 0x00, 0x02 or 0x04; any other pair
		// returns false.
		if(rBinary.byteAt(0x00) == 0x09) {
			if(rBinary.byteAt(0x01) == 0x00 || rBinary.byteAt(0x01) == 0x02 || rBinary.byteAt(0x01) == 0x04) { 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * format filter factory
	 */
	public static int getFilterID(String fileName, RoBinary rBinary, DocumentSession session) {
		
		int ret;
		String tmpFileName = fileName;
        
		// A trailing .cbf is removed with TypeUtils.stripExtension, so the rest of the name
		// decides the id.
		if (fileName.endsWith(".cbf")){
			tmpFileName = TypeUtils.stripExtension(fileName);
		}
        
        // Starts from the id the name alone gives; the content checks below can replace it.
        ret = FilterUtils.getFileFormatId(tmpFileName);

		// Without content bytes, the name-based id is the answer.
		if (rBinary == null) {
		    return ret;
		}
/**
 * xlsx, xls의 경우에는 엑셀의 compound파일로써, 암호화가 걸린 파일을 판별한다. 
 */
		try {
			// The stream is opened only to test for a compound document and is closed before the
			// later checks read the content again.
			InputStream stream = rBinary.openStream();
			boolean isCompoundDoc = FileFormatDetector.isCompoundStream(stream);
			stream.close();
			if (isCompoundDoc) {
				// A compound file whose name gives 202 keeps 202 and skips the encryption test.
				if (ret == 202) {
                    
				}
				else if (OleEncryptedDocument.isEncrypted(rBinary, session)) {
					// 암호화 파일인 경우
					if (ret == 205) {
						// An encrypted compound file keeps 205; any other name id becomes 203.
						ret = 205;
                        
					}
	                else ret = 203;
                    
				} else {
					// 비 암호화 파일중 cell파일의 경우
					if(tmpFileName.toLowerCase(Locale.US).endsWith(".cell")) {
						// Lower-casing with Locale.US keeps the .cell test independent of the
						// default locale's case rules.
						ret = 206;
                        
					// 비 암호화 파일의 경우
					} else {
						ret = 201;
					}
				}
			} else 
			// 저버전 파일인 경우
			if(isLowerXls(rBinary)) {
				// Reached only for non-compound content, and it gives 206 whatever the name said.
				ret = 206;
			}
			//zip file
			else if (ret == 205 || 
			        ret == 203 || 
			        ret == 204) {
				// Names giving 205, 203 or 204 are settled by the zip layout.
				ZIPTYPE zipType = zipFileTest(rBinary, fileName);
				
				switch (zipType) {
					case MACRO_CONTAINED_ZIP :
						// A macro project decides the result before the OOXML markers are
						// considered.
						ret = 205;
						break;
					case OOXML_ZIP :
						// OOXML content keeps 205 or 204 from the name; 203 stays 203.
						ret = (ret == 205 || ret == 204) ? ret : 203;
						break;
					case ORDINARY_ZIP :
					// NOT_ZIP also falls through here, so non-zip content under one of these names
					// gives -1.
					default :
					    // 잘못된 zip file인 경우 
					    ret = -1;
						break;
				}
			} 
			// xml file
			else if (ret == 213) {
				// XML content keeps 213; anything else is tested as a zip.
				if (FileFormatDetector.isXmlDocument(rBinary, "")) { 
					ret = 213;
				} 
				// 그외의 경우
				else {   
					ZIPTYPE zipType = zipFileTest(rBinary, fileName);
						
					switch (zipType) {
						case MACRO_CONTAINED_ZIP :
							ret = 205;
							break;
						case OOXML_ZIP :
							// ret is 213 in this branch, so OOXML content always maps to 203.
							ret = (ret == 205 || ret == 204) ? ret : 203;
							break;
						case ORDINARY_ZIP :
						default :
						    // 잘못된 zip file인 경우 
                            ret = -1;
							break;
					}
				}
			}
			// html file
			else if (ret == 201 || ret == 214) {
				// HTML is tested before XML, so content that passes both checks becomes 214.
				if (FileFormatDetector.isHtmlDocument(rBinary)) {
					ret = 214;
				}else if (FileFormatDetector.isXmlDocument(rBinary, "")) { 
					ret = 213;
				} 
				// 그외의 경우
				else {   
					ZIPTYPE zipType = zipFileTest(rBinary, fileName);
						
					switch (zipType) {
						case MACRO_CONTAINED_ZIP :
							ret = 205;
							break;
						case OOXML_ZIP :
							ret = 203;
							break;
						case ORDINARY_ZIP :
						default :
						    // 잘못된 zip file인 경우 
                            ret = -1;
							break;
					}
				}
			}
			else if (ret == 211) {
				// 211 and 212 are kept from the name without any content check.
				ret = 211;
			}
			else if (ret == 212) {
				ret = 212;
			}
			
		} catch(Exception e) {
			// Any exception is only logged. ret keeps the value reached so far, e.g. the
			// name-based id if opening the stream fails.
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
		
		return ret;
	}
	
	/**
	 * Four leading bytes that zipFileTest compares against the start of the content.
	 */
	private static final byte[] zip_sig = { 0x50, 0x4b, 0x03, 0x04 };
	
	/**
	 * zip file일 경우에 이 file의 exact한 type을 구분하기 위한 type
	 *
	 */
	enum ZIPTYPE {
		/**
		 * NOT_ZIP: the leading bytes differ. ORDINARY_ZIP: a zip without the markers below, or one
		 * that ZipFile could not read.
		 */
		NOT_ZIP,
		ORDINARY_ZIP,
		OOXML_ZIP,
		MACRO_CONTAINED_ZIP,
	}
	
	/**
	 * @return ZIPTYPE
	 */
	public static ZIPTYPE zipFileTest(RoBinary rBinary, String fileName) {
		// Works in two phases. First it compares the first four bytes with zip_sig; then it opens
		// the content as a ZipFile and classifies it by entry names.
		boolean contentDefinitionFound = false;
		boolean mainDocumentFound = false;
		ZipFile zipFile = null;
		try {
			InputStream stream = rBinary.openStream(); 
            byte[] head = new byte[4];
            
            // Only the first four bytes are read. The stream is closed before ZipFile opens the
            // data separately.
            stream.read(head, 0, 4);
            stream.close();
            
            boolean isZip = true;
            
            for (int i = 0; i < head.length; i++) {
            	if (head[i] != zip_sig[i]) {
            		isZip = false;
            		break;
            	}
            }
            
            /** zip 파일이 아니라면 리턴 */
            if (isZip == false) {
            	return ZIPTYPE.NOT_ZIP;
            }
		} catch (IOException e) {
			/** zip 파일이 아니라면 리턴 */
			return ZIPTYPE.NOT_ZIP;
		}
		
		try{
			// A FileRoBinary is opened through its source file. Any other RoBinary is opened
			// through fileName, so for those fileName must be a readable path.
			if (rBinary instanceof FileRoBinary) {
				zipFile = new ZipFile(((FileRoBinary) rBinary).srcFile.getAbsolutePath());
			}
			else{
				zipFile = new ZipFile(fileName);
			}

			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries(); 
			
			while(zipEntries.hasMoreElements()) { 
				String path = zipEntries.nextElement().getName();
				//MS-VBA파일을 포함한 경우
				if(path != null) {
					if(path.endsWith("vbaProject.bin")) {
						// The early return still runs the finally block, which closes zipFile.
						return ZIPTYPE.MACRO_CONTAINED_ZIP;
					}
					// Both flags stay set once seen; entry order does not matter.
					if (path.endsWith("[Content_Types].xml")) {
						contentDefinitionFound= true;
					} else if (path.endsWith("workbook.xml")) {
						mainDocumentFound = true;
					}
				}
			}
		} catch(ZipException ze) { 
		    // Zip errors are logged and not rethrown, so the flags gathered up to that point
		    // decide the result.
		    TFLog.debug(Category.CALC, "ZipFile일을 생성 할 수 없습니다.");
		} catch(IOException e) { 
		    /* 
            Zip아닌 파일을 강제로 간주하여 읽으려고 시도 하였을 경우 발생할 수 있는 예외 
         */ 
		    TFLog.debug(Category.CALC, "ZipFile 생성에서 예상치 못한 io exception 발생");
		} finally {
			try {
				if(zipFile != null) {
					// zipfile reader close
					zipFile.close();	
				}
			} catch (IOException e) {
			}
		}
		
		// Both markers are required; e.g. a zip with workbook.xml but no [Content_Types].xml is
		// ORDINARY_ZIP.
		if(contentDefinitionFound == true && mainDocumentFound == true) {
			return ZIPTYPE.OOXML_ZIP;
		} else {
			return ZIPTYPE.ORDINARY_ZIP;
		}
	}
	
	public static boolean isTemplateFile(String path) {
        final String TEMPLATE_PATH = "template://";
        // A null path throws NullPointerException.
        return path.startsWith(TEMPLATE_PATH);
	}
	
	/**
	 * 모델의 좌표를 sheet상의 좌표로 변환한다.
	 * CellAnchor -> Rectangle 로 변환. 
	 * */
	 public static Rectangle modelToSheet(CVSheet sheet, ShapeBounds mBounds) {
	        // Builds the rectangle from the anchor's first and last cells plus their offsets;
	        // width and height are measured from the start corner.
	        CellAnchor mCA = mBounds.anchor;

	        int fStart = mCA.firstCol;
	        int fTopStart = mCA.firstRow;
	        int fEnd = mCA.lastCol;
	        int fTopEnd = mCA.lastRow;
	        
	        int xPoint = getXOnSheet(sheet, fStart);
	        int yPoint = getYOnSheet(sheet, fTopStart);
	        int xLen = getColWidth(sheet, fStart, true);
	        int yLen = getRowHeight(sheet, fTopStart);

	        // Column offsets are in 1/1024 of a column width and row offsets in 1/256 of a row
	        // height. E.g. offset 512 in a 64-wide column adds (512*64)>>10 = 32.
	        xPoint = ((mCA.firstColOffset*xLen) >> 10) + xPoint;
	        yPoint = ((mCA.firstRowOffset*yLen) >> 8)  + yPoint;
	        int xPoint2 = getXOnSheet(sheet, fEnd);
	        int yPoint2 = getYOnSheet(sheet, fTopEnd);
	        int xLen2 = getColWidth(sheet, fEnd, true);
	        int yLen2 = getRowHeight(sheet, fTopEnd);
	        // The start point is subtracted, so these become the rectangle's width and height
	        // rather than an end corner.
	        xPoint2 = ((mCA.lastColOffset*xLen2) >> 10) + xPoint2 - xPoint;
	        yPoint2 = ((mCA.lastRowOffset*yLen2) >> 8) + yPoint2 - yPoint;

		 return new Rectangle(xPoint, yPoint, xPoint2, yPoint2);
	    }
	    public static int getXOnSheet(CVSheet sheet, int index) {

	        // At index 0 or below, every column counts at the default width, so index -2 gives
	        // -2*totalSize.
	        if(index <=0) {
	        	ColumnList colList = ((ColumnList) sheet.getColumnModel());
	            return colList.totalSize*index;
	        }
	        // The x of column n is the total width of columns 0..n-1.
	        return getColsWidth(sheet, 0, index-1, true);
	    }
	    public static int getYOnSheet(CVSheet sheet, int index) {

	        if(index <=0) {
	            // Negative rows use the default height only, mirroring getXOnSheet.
	            return Units.twipsToPixels(sheet.getRowHeight()) * index;
	        }
	        return getRowsHeight(sheet, 0, index-1, true);
	    }
	    public static ShapeBounds sheetToModel(CVSheet sheet, Rectangle sBounds) {
	        // Same as the four-argument form with the search starting at row 0 and column 0.
	        return sheetToModel(sheet, sBounds, 0, 0);
	    }
	    
	    public static ShapeBounds sheetToModel(CVSheet sheet, Rectangle sBounds, int startRow, int startCol) {
            // startCol is where the column search starts, and it is added back to the returned
            // index.
            CVCoordinate fStart = CVFilterUtility.getCVCoordinateX(sheet, sBounds.x, startCol);
            CVCoordinate fTopStart = CVFilterUtility.getCVCoordinateY(sheet, sBounds.y, startRow);
            
            int col = fStart.index + startCol;
            int row = fTopStart.index + startRow;
            int xLen = getColWidth(sheet, col, true);
            int yLen = getRowHeight(sheet, row);
            // Inverts modelToSheet's scaling; a zero size gives offset 0 instead of a division by
            // zero. E.g. offset 32 in width 64 gives (32<<10)/64 = 512.
            int col1 = (xLen > 0) ? (fStart.offset<<10)/xLen : 0;
            int row1 = (yLen > 0) ? (fTopStart.offset<<8)/yLen : 0;
            CVCoordinate fEnd = CVFilterUtility.getCVCoordinateX(sheet, sBounds.x+sBounds.width, startCol);
            CVCoordinate fTopEnd = CVFilterUtility.getCVCoordinateY(sheet, sBounds.y+sBounds.height, startRow);
            int col2 = fEnd.index + startCol;
            int row2 = fTopEnd.index + startRow;
            xLen = getColWidth(sheet, col2, true);
            yLen = getRowHeight(sheet, row2);
            int col3 = (xLen > 0) ? (fEnd.offset<<10)/xLen : 0;
            int row3 = (yLen > 0) ? (fTopEnd.offset<<8)/yLen : 0;
            
            return new ShapeBounds( new CellAnchor(row, row1, col, col1, row2, row3, col2, col3));
        }
	    
	    /**
	     * Finds the column containing x and the offset inside it, walking column spans from column
	     * cell. Returns null when the default width is not positive.
	     */
	    public static CVCoordinate getCVCoordinateX(CVSheet sheet, int x, int cell) {
	        CVCoordinate cVCoordinate = new CVCoordinate();
	        short defaultWidth;
	        int x1 = 0;
	        int index = 0;
	        int count;
	        int last;
	        int totalrow;
			ColumnList colList = ((ColumnList) sheet.getColumnModel());
	        defaultWidth = colList.totalSize;
	        if(defaultWidth <= 0)
	            return null;

	        if(x < 0) {
	            // Java division truncates toward zero, hence the extra -1. E.g. x=-10 with default
	            // 64 gives index -1 and offset 54, and -64+54 = -10.
	            cVCoordinate.index = x/defaultWidth -1;
	            cVCoordinate.offset = defaultWidth  - (-x)%defaultWidth;
	            return cVCoordinate;
	        }
	        else if(x == 0) {
	            cVCoordinate.index = 0;
	            cVCoordinate.offset = 0;
	            return cVCoordinate;
	        }

	        count = colList.spanCount();
	        if(count > 0){
	            // defaultWidth is positive here, so last is always the workbook's maximum column.
	            last = defaultWidth > 0 ? sheet.getWorkbook().getMaxColumn() : colList.lastIndex(); 
	        } else {
	            if(defaultWidth > 0){
	                // With no spans, every column has the default width: x=150 with width 64 gives
	                // index 2, offset 22.
	                cVCoordinate.index = x/defaultWidth;
	                cVCoordinate.offset = x%defaultWidth;
	            }
	            return cVCoordinate;
	        }
	        
	        index = 0;
	        totalrow = 0;
	        // column을 변화시킬 정보 index를 구함  
	        while((index < count) && (cell <= last)){
	            // 설정되어 있는 index 번호에서 기본 열 크기로 더 큰 col길이를 구함. 
	            OutlineRange co = colList.getRange(index);
	            int icols = co.getStartIndex();
	            // Default-width columns in the gap before this span are added first. If x falls in
	            // the gap, the total is reverted and the tail below places x inside the gap.
	            if(icols > cell) {
	                int offset = (icols-cell)*defaultWidth;
	                totalrow += offset;
	                if(totalrow > x) {
	                    //최초의 x좌표를 구하는 것이므로 참조해서는 안됨.
	                    totalrow -= offset;
	                    break;
	                }
	            } else {
	                // A span that starts before cell is counted only from cell.
	                icols = cell;
	            }
	            
	            // 새로운 Cell 정보가 add되었을 경우, offset을 변경한다.
	            cell = co.getEndIndex();
	            if(cell > last){
	                cell = last;
	            }
	            // cell is reused here to hold the number of columns counted in this span.
	            cell = cell - icols + 1;

	            int colWidth = getColWidth(sheet, co, true);
	            totalrow += cell * colWidth;
	            // E.g. default 64, one span over columns 2..3 with width 100, x=200: the gap gives
	            // 128, the span reaches 328 > 200, so index is 2+72/100 = 2 and offset is 72.
	            if(totalrow > x) { 
	                //새로운 셀에서 끝났다.
	                totalrow -= cell * colWidth;
	                //새로운 thisX1을 구함.
	                cVCoordinate.index = icols + ((x - totalrow) / colWidth);
	                cVCoordinate.offset = (x - totalrow) % colWidth;
	                return cVCoordinate;
	            }
	            
	            // cell moves to the first column after the span.
	            cell = icols + cell;
	            index++;
	        } 
	        
	        // Whatever is left past the walked spans is measured in default-width columns from
	        // cell.
	        x1 = x - totalrow;
	        if(defaultWidth > 0){
	            cVCoordinate.index = cell + (x1/defaultWidth);
	            cVCoordinate.offset = x1%defaultWidth;
	        } else {
	            cVCoordinate.index = last + 1;
	            cVCoordinate.offset = 0;
	        }

	        return cVCoordinate;
	    
	    }
	    /**
	     * Finds the row containing y and the offset inside it. Returns null when the default
	     * height is not positive, and handles negative y like getCVCoordinateX.
	     */
	    public static CVCoordinate getCVCoordinateY(CVSheet sheet, int y, int cell) {
	        
	        CVCoordinate cVCoordinate = null;
	        int index = 0;
	        
	        int defaultHeight = Units.twipsToPixels(sheet.getRowHeight());
	        if(defaultHeight <= 0) {
	            return null;
	        }

	        cVCoordinate = new CVCoordinate();
	        if(y < 0) {
	            cVCoordinate.index = y/defaultHeight-1;
	            cVCoordinate.offset = defaultHeight-(-y)%defaultHeight;
	            return cVCoordinate;
	        }
	        else if(y == 0) {
	            cVCoordinate.index = 0;
	            cVCoordinate.offset = 0;
	            return cVCoordinate;
	        }
	        
	        // When more than 1000 default rows fit in y, only rows the cursor reports are visited;
	        // otherwise every row is summed from row 0, ignoring cell.
	        index = y/defaultHeight;
	        if(index > 1000){
	        	ReverseCellRangeCursor rc = sheet.createRowSpan(cell, sheet.getWorkbook().getMaxRow());

	            // Starting at -1 makes the first gap count pos rows, those before the first
	            // reported row.
	            cell = -1;
	            int totalRows = 0;
	            int pos = 0;
	            while(rc.next()) {
	                pos = rc.position();
	                index = pos - cell -1;
	    	        int rows = index;
	    	        if(rows > 0) {
	    	            int offset = rows*defaultHeight;
	    	            totalRows += offset;
	    	            if(totalRows > y) {
	    	                // 최초의 Y좌표를 구하는 것이므로 참조해서는 안됨.
	    	                totalRows -= offset;
	    	                break;
	    	            }
	    	        }
	    	        
	                // Each reported row adds its own height, and the search ends inside it once
	                // the total passes y.
	                int height = getRowHeight(sheet, pos);	    	                
	    	        totalRows += height;
	    	        if (totalRows > y) { //새로운 row에서 끝났다
	    	            totalRows -= height;
	    	            cVCoordinate.index = pos;
	    	            cVCoordinate.offset = y-totalRows;
	    	            return cVCoordinate;
	    	        } 
	                cell = pos;
	            }
	            
	            // Rows after the last reported one have the default height. With 30 left and
	            // height 20, index is cell+2 and offset 10.
	            index = (y - totalRows)/defaultHeight + 1;
	            cVCoordinate.index = cell + index;
	            cVCoordinate.offset = (y - totalRows)%defaultHeight;
	        } else {
	            int length = 0, totalRows = 0;
	            index = 0;
	            // E.g. all rows 20 high and y=45: totals 20, 40 and 60 stop at index 3, giving row
	            // 2 and offset 45-40 = 5.
	            while(totalRows <= y) {
	                length = getRowHeight(sheet, index);
	                totalRows += length;
	                index++;
	            }
	            
	            cVCoordinate.index = index-1;
	            cVCoordinate.offset = y-(totalRows-length);
	        }
	        
	        return cVCoordinate;
	    }
	    
	    /**
	     * Finds the span holding the column; no span means the default width.
	     */
	    public static int getColWidth(CVSheet sheet, int index, final boolean showInvisible) {
			return getColWidth(sheet, ((ColumnList) sheet.getColumnModel()).findSpan(index), showInvisible);
		}

	    public static int getColWidth(CVSheet sheet, final OutlineRange co, final boolean showInvisible) {
			int width;
			// A column in no span has the default width.
			if (co == null) {
				width = ((ColumnList) sheet.getColumnModel()).totalSize;
			} else {
				if (co.isHidden() && !showInvisible)	{
					width = 0;
				}  else  {
					width = co.getRawHeight();
				}
			}
			
			// A locked sheet doubles every width: 64 becomes 128.
			if (sheet.isLocked()) {
				width <<= 1;
			}
			
			return width;
		}    	
	    
	    public static int getColsWidth(CVSheet sheet, int start, int end, boolean ignoreHidden) {
	        int length = 0;
	        // Sums widths of columns start..end inclusive; the flag is passed on to getColWidth as
	        // showInvisible.
	        if (start > end) {
	            length = 0;
	        } else if (start == end) {
	            length = getColWidth(sheet, start, ignoreHidden);
	        } else {
	            int i, colCount, width;
	            OutlineRange col;
	             
	            int defaultWidth = ((ColumnList) sheet.getColumnModel()).totalSize;
	            colCount = 0; 
				ColumnList colList = ((ColumnList) sheet.getColumnModel());
	            colCount = colList.spanCount();
	            // With end at 0 or below, or no spans, every column has the default width: columns
	            // 0..3 at 64 give 256.
	            if (end <= 0 || colCount == 0) {
	                int n = end - start + 1;
	                length = defaultWidth * n;
	            } else {
	                if (start < 0)
	                {
	                    length += defaultWidth*(-start);
	                    start = 0;
	                }
	                
	                // Skips spans that end before start, so i points at the first span that can
	                // overlap the range.
	                for(i = 0; i < colCount; i++){
	                	col = colList.getRange(i);
	                	if(col.getEndIndex() >= start){
	                        break;
	                    }
	                }

	                // After each span, start is set to its last counted column and then
	                // incremented, so the next pass begins just past it.
	                for(; (i < colCount) && (start <= end); start++, i++){
	                    col = colList.getRange(i);
	                    int iStart = col.getStartIndex();
	                    if(iStart > end) { 
	                        break;
	                    } else if(iStart > start) {
	                        width = (iStart-start)*defaultWidth;
	                        length += width;
	                    } else {
	                        iStart = start;
	                    }
	                        
	                    start = col.getEndIndex();
	                    if(start > end){
	                        start = end;
	                    }
							
	                    // Only the part of the span inside start..end is counted, at the span's
	                    // width.
	                    width = (start - iStart + 1) * getColWidth(sheet, col, ignoreHidden);
	                    length += width;
	                }
	                
	                // 남은 열은 기본 열 크기로 더한다.
	                if (end >= start) {
	                    // Columns after the last span are added at the default width. E.g. default
	                    // 64, a span over 2..3 with width 100, range 0..4: 128 + 200 + 64 = 392.
	                    int n = end  - start + 1;
	                    length += (defaultWidth*n);
	                }
	            }
	        }
	        
	        return length;
	    } 
	    
	    /**
	     * The height comes from sheet.ensureRow.
	     */
	    public static int getRowHeight(CVSheet sheet, int row) {
	        return sheet.ensureRow(row);    
	    }	    
	    
	    /**
		 * Estimates the height of a range of lines.
		 *
		 * @param	start,end	range of row
		 * @return				total height of row
		 */
		public static int getRowsHeight(CVSheet sheet, int start, int end , boolean bUseVis )
		{
			// Sums the heights of rows start..end inclusive; rows without info count at the
			// default height.
			int nHeight;

			if ( start > end )										//  Nichts ?
				nHeight = 0;
			else if ( start == end )								//  einzelne Zeile
				nHeight = getRowHeight( sheet, start );
			else
			{
				int 	nStdHeight = Units.twipsToPixels( sheet.getRowHeight());

				if ( end <= 0 )										//  keine Zeile sichtbar
					nHeight = nStdHeight * (end-start+1);
				else
				{
					nHeight = 0;
					
					if ( start < 0 )									//  vor Dokumentanfang?
					{
						nHeight += (-start) * nStdHeight;
						start = 0;
					}
	
					// For large row numbers, only rows the cursor reports are visited and the gaps
					// are filled arithmetically, instead of checking every row.
					if ( (start > 1000) || (end > 1000) )
		{
		    ReverseCellRangeCursor rowCursor = sheet.createRowSpan(start, end);
		    
		    // Starting one below start makes the first gap count the rows from start up to the
		    // first reported row.
		    int nextRow = start - 1; 
		    int pos = 0;
		    
		    while (rowCursor.next()) {
		        
			        pos = rowCursor.position();
			        
		            if (pos > end) {
		                break;
		            }
		            
		            // 이전 Row과의 기본 행크기의 합을 구한다
		            int nMissRow = pos - nextRow - 1;
		            // The rows skipped between two reported rows count at the default height.
		            if ( nMissRow > 0 ) {
		                nHeight += (nMissRow * nStdHeight); 
		            } 
		            
			        // pos번째 row의 실제 크기를 구한다
		            int height = getRowHeight(sheet, pos);
		            nHeight += height;
		            
		            // Keeping the maximum means a position at or below the previous one cannot
		            // shrink the next gap.
		            nextRow = pos > nextRow ? pos : nextRow;
		        }
		    
		    // end row finding
		    if ( nextRow < end )
		    {
		        // E.g. last reported row 1005 and end 1010 add 5 default heights.
		        int height = (end - nextRow) * nStdHeight;
		        nHeight += height;
		    }
		}
	 else
					{
						while( start<=end )
						{
							int nLastRow = start++;
							
							// Rows with info use their own height; all other rows use the default.
							if ( sheet.getRowInfo(nLastRow) != null)
							{
								nHeight += getRowHeight( sheet, nLastRow );
							}
							else
							{
								nHeight += nStdHeight;
							}
						}
					}
				}
			}
	
			return nHeight;
		}
}
