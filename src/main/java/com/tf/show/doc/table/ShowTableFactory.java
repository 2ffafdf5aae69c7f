/*
 * Builds a complete table shape for a slide. It picks and registers a table style, then creates
 * the table properties and a grid of equal-width columns. Next it creates rows of cells, each with
 * its own empty text document tied to the table. Last it sets the shape's ID and bounds, then
 * applies the style. Without a rectangle, bounds come from createDefaultTableBounds. The
 * constructor is private, so the static methods are the only entry points.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShowThemeUtil;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Table 객체를 생성하기 위한 Factory Class
 * 
 */
public class ShowTableFactory {
	/**
	 * Default table width and height as fractions of the page size, used when no rectangle is
	 * given.
	 */
	public static final float RATIO_TABLE_WIDTH_TO_CONTAINER = 0.6666667F;
	public static final float RATIO_TABLE_HEIGHT_TO_CONTAINER = 0.18518518F;
	
	private ShowTableFactory(){}
	
	/**
	 * Uses the default table style, keeps the default document layout and adds no cell border
	 * lines.
	 */
	public static ShowTableShape createTable(int rowNum, int colNum, Rectangle rect, Slide container){
		return createTable(rowNum, colNum, rect, container, true, false);
	}
	
	public static ShowTableShape createTable(int rowNum, int colNum, Rectangle rect, Slide container, boolean setDefaultStyle, boolean setDefaultDoc){
		return createTable(rowNum, colNum, rect, container, null, setDefaultStyle, setDefaultDoc);
	}
	
	/**
	 * Table 쉐이프를 생성하여 반환한다.
	 */
	public static ShowTableShape createTable(int rowNum, 
			int colNum,
			Rectangle rect,
			Slide container,
			TableLineContext defaultTableLineContext,
			boolean setDefaultStyle, boolean setDefaultDoc){
		ShowDoc doc = container.doc;
		TableStyleIDList ID;
		// With setDefaultStyle the document's default style ID is used, otherwise Theme_1; either
		// way a style for that ID is built from the slide's master and registered before any cell
		// exists.
		if (setDefaultStyle) {
			ID = doc.getTableStyles().defaultTableStyleID;
		} else {
			ID = TableStyleIDList.Theme_1;
		}
		Master master = ShowThemeUtil.toMaster(doc, container);
		doc.getTableStyles().addTableStyle(ID, 
				TableStyleFactory.createTableStyle(ShowTableShape.class.getClassLoader(), ID, master));
		
		ShowTableShape table = new ShowTableShape();
		// [ tableProperty ]
		TableProperties tableProperty = new TableProperties("tblPr");
		tableProperty.setTableStyleId(ID);
		// First-row and banded-row flags are set only for the default style.
		if (setDefaultStyle) {
			tableProperty.setFirstRow(true);
			tableProperty.setBandedRows(true);			
		}
		table.setTableProperties(tableProperty);

		// [ tableGrid ]
		// 그리드 객체의 경우, row 객체가 colNum 값 만큼 쉐이프 객체가 생성되는 것을 의미한다.
		if(rect == null){
			rect = createDefaultTableBounds(container);
		}
		// Integer division drops the remainder, so width 600 with 7 columns gives 85 per column
		// and a grid 595 wide; colNum 0 throws ArithmeticException.
		long gridCollWidth = Integer.valueOf(rect.width / colNum).longValue();
		TableGrid tableGrid = new TableGrid("tblGrid");
		for (int i = 0; i < colNum; i++) {
			TableGridColumn gridColumn = new TableGridColumn("gridCol");
			gridColumn.setWidth(STCoordinate.valueOf(Long.valueOf(gridCollWidth)));
			tableGrid.addGridColumn(gridColumn);
		}
		table.tableGrid = tableGrid;

		// [ Table Row List ]
		TableElementList tableRowList = new TableElementList();

		// Also integer division: height 100 with 3 rows gives 33 per row; rowNum 0 throws
		// ArithmeticException.
		long rowHeight = rect.height / rowNum;

		for (int i = 0; i < rowNum; i++) {
			// rowNum 만큼 row 생성
			TableRow tableRow = new TableRow("tr");
			tableRow.setRowHeight(STCoordinate.valueOf(Long.valueOf(rowHeight)));
			for (int j = 0; j < colNum; j++) {
				// colNum 만큼 cell 생성
				TableCell cell = new TableCell("tc");

				TableCellProperties tableCellProperties = new TableCellProperties(
						"tcPr");
				tableCellProperties.setAnchor(0);

				// Each side of each cell gets its own copy() result rather than the passed context
				// object; with a null context no border properties are set.
				if(defaultTableLineContext != null) {
					TableLineProperties top = new TableLineProperties("lnT");
					top.lineContext = defaultTableLineContext.copy();
					tableCellProperties.setTopBorderLineProperties(top);

					TableLineProperties right = new TableLineProperties("lnR");
					right.lineContext = defaultTableLineContext.copy();
					tableCellProperties.setRightBorderLineProperties(right);

					TableLineProperties left = new TableLineProperties("lnL");
					left.lineContext = defaultTableLineContext.copy();
					tableCellProperties.setLeftBorderLineProperties(left);

					TableLineProperties bottom = new TableLineProperties("lnB");
					bottom.lineContext = defaultTableLineContext.copy();
					tableCellProperties.setBottomBorderLineProperties(bottom);
				}

				cell.setTableCellProperties(tableCellProperties);

				// Table에 삽입 가능한 Text는 defultStyle의 속성을 가져야 한다.
				TextBody textBody = new TextBody("txBody");
				// A separate document per cell, linked straight to the table shape rather than to
				// an auto shape.
				DefaultStyledDocument defaultDoc = createDefaultStyledDocument(container, setDefaultDoc);
				defaultDoc.setShape(table); // TextBody와 Table이 직접적으로 연결
				textBody.doc = defaultDoc;
				cell.setTextBody(textBody);

				tableRow.addTableCell(cell);
			}
			tableRowList.add(tableRow);
		}
		table.setTableRowList(tableRowList);

		table.setContainer(container);
		container.getNextId();
		table.setShapeID(container.getSlideIndex());
		// Height is rowHeight times rowNum (99 in the example above), not rect.height, so the
		// bounds match the truncated rows.
		table.setBounds(new RectangularBounds(new Rectangle(
				rect.x, rect.y, rect.width, (int) rowHeight * rowNum)));	
		
		// Runs last, once properties, grid, rows and bounds are all in place.
		TableStyleHandler.applyAllStyle(table);
		
		return table;
	}
	
	public static final Rectangle createDefaultTableBounds(Slide slide){
		return createDefaultTableBounds(slide, RATIO_TABLE_WIDTH_TO_CONTAINER,
				RATIO_TABLE_HEIGHT_TO_CONTAINER);
	}
	
	/**
	 * Table 객체의 너비, 높이 등의 기본 값을 생성하여 반환한다.  
	 */
	public static final Rectangle createDefaultTableBounds(Slide slide, float widthToContainerRatio, float heightToContainerRatio){
		// Falls back to a fresh PageSetup's paper size when slide is null.
		Dimension ds = PageSetup.create()._paperSize;
		int tWidth;
		int tHeight;
		int tX;
		int tY;
		
		if(slide != null){
			ds = slide.doc.getPageSetup()._paperSize;
		}
				
		// For a 960 by 540 page: width 640, height round(99.99999) = 100, x = round(320 / 2) =
		// 160, y = round(440 / 4.5) = round(97.78) = 98.
		tWidth = Math.round(ds.width * widthToContainerRatio);
		tHeight = Math.round(ds.height * heightToContainerRatio);
		
		tX = Math.round( (ds.width - tWidth) / 2F);
		tY = Math.round( (ds.height - tHeight) / 4.5F);
		
		return new Rectangle(tX, tY, tWidth, tHeight);
	}
	
	private static DefaultStyledDocument createDefaultStyledDocument(DrawingContext context, boolean setDefaultDoc) {
		DefaultStyledDocument defaultDoc = new DefaultStyledDocument();
		
		StringBuilder defaultContent = new StringBuilder();
		
		try {
			// Inserts empty content with cached attributes, optionally marked for vertical text
			// numbering; any exception is logged and the document is still returned.
			SimpleAttributeSet as = AttributeSetCache.acquire();

			if (setDefaultDoc) {
				// set doc default vertical
				TextPropertyUtil.setVerticalTextNumber(as, true);
			}
			
			defaultDoc.insertString(0, defaultContent.toString(), as);

			// The length + 1 range reaches past the end, so the attributes also cover the final
			// position of the empty content.
			defaultDoc.setCharacterAttributes(0, defaultDoc.getLength() + 1, as, false);

			AttributeSetCache.release(as);

		} catch (Exception e) {
			TFLog.warn(Category.SHOW, e.getMessage(), e);
		}
		
		// The context's drawing container must be a ShowDoc, or the cast throws
		// ClassCastException.
		Master master = ShowThemeUtil.toMaster((ShowDoc)context.getDrawingContainer(), context);
		
		TextElement rootElement = defaultDoc.getRootElement();
		AttributeSet attrs;
		// Each paragraph takes its paragraph attributes from the master's text range 6 at that
		// paragraph's level.
		for (int i = 0; i < rootElement.getChildCount(); i++) {
			TextElement child = rootElement.getChild(i);
			attrs = (AttributeSet) master.getTextRange(6, child.getLevel());
			defaultDoc.setParagraphAttributes(child.getStartOffset(), attrs);
		}

		return defaultDoc;
	}
}
