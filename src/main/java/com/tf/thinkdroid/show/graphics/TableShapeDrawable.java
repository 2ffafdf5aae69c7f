/*
 * Renders a presentation table shape onto an Android Canvas in stacked layers: the table-wide
 * background, then per-cell backgrounds, diagonal borders, horizontal borders, vertical borders
 * and finally cell text. Cell geometry and per-cell text views come from a GraphicItem layout that
 * the constructor builds once and every draw call reuses. Each fill or border comes from the
 * cell's own properties when they are set. Otherwise it is resolved from the table style by row
 * and column position, with the first/last row, first/last column and banding flags choosing the
 * style element. Edge borders are drawn in runs: adjacent cells with equal line contexts are
 * unioned into one rectangle and stroked as a single line.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.ImageCheck;
import com.tf.common.util.GeometryUtil;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.ShowThemeUtil;
import com.tf.thinkdroid.drawing.view.ShapePathHelper;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeTextRenderer;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;
import java.util.List;

/**
 * {@link ShapeRenderer} for {@link ShowTableShape}.
 */
public final class TableShapeDrawable implements ShapeRenderer {

	/**
	 * Fallback cell margins in document units, in java.awt.Insets order top, left, bottom, right:
	 * 72 above and below and 144 on each side. A cell's own margins replace individual sides
	 * before device scaling.
	 */
	private final Insets defaultInsets = new Insets(72, 144, 72, 144);

	private final ShowTableShape table;
	protected final Context context;
	/**
	 * Passed to every fill and line paint creation. It is read on each draw, so it must be set
	 * through setCancelInfo before draw for it to take effect.
	 */
	protected ImageCheck cancelInfo;

	/**
	 * Holds the table bounds, column widths, row heights, per-cell text views and the cell-bounds
	 * lookup that every pass reads. It is computed once, so drawing reflects the table as it was
	 * when this object was constructed.
	 */
	protected GraphicItem tableLayout;

	/**
	 * Scratch paint shared by all cells in drawCellBackgrounds. Table-style fills write their
	 * color into it, and it is reset after each unmerged cell so a color never reaches the next
	 * cell.
	 */
	private Paint fillPaint;
	
	/**
	 * Lays out the table right away, so construction does the measuring and later draws only read
	 * the stored geometry.
	 */
	public TableShapeDrawable(Context context, ShowTableShape table) {
		this.fillPaint = ShapePaints.createPaint();
		this.context = context;
		this.table = table;
		tableLayout = new GraphicItem();
		tableLayout.layout(context, this.table);
	}
	
	@Override
	public final void setCancelInfo(ImageCheck cancelInfo) {
		this.cancelInfo = cancelInfo;
	}
	
	@Override
	public final void draw(Canvas canvas, Rect bounds) {
		// Uses the device bounds as the relative bounds too, at zoom 1, so the table origin lands
		// on the bounds' top-left corner.
		draw(canvas, bounds, new RectF(bounds), 1);
	}

	@Override
	public final void draw(Canvas canvas, Rect bounds, RectF relBnds) {
		draw(canvas, bounds, relBnds, 1);
	}

	/**
	 * Draws the whole table with its origin moved to relBnds' top-left; cell geometry comes from
	 * the stored layout and zoom is passed to border paints and text views. Each layer runs in its
	 * own try block, so a failure in one layer still lets the later layers draw, and the final
	 * restore always balances the opening save.
	 */
	@Override
	public final void draw(Canvas canvas, Rect bounds, RectF relBnds, float zoom) {
		
		ShowTableShape tblSp = table;
		
		// All layers below draw in table coordinates after this translate; the restore at the end
		// of the method undoes it.
		canvas.save();
		canvas.translate(relBnds.left, relBnds.top);
		
		// The row and column counts drive the border loops, while the background and text passes
		// iterate the row and cell lists themselves.
		Integer colSize = tblSp.getColumnSize();
		Integer rowSize = tblSp.getRowSize();
		TableElementList tblRowList = tblSp.getTableRowList();
		
		try{
			DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tblSp);
			RectangularBounds bnds = tableLayout.bounds;
			ImageCheck cancelInfo = this.cancelInfo;
			Rectangle2D.Float rect = new Rectangle2D.Float();
			// The background rectangle spans the laid-out table size at the translated origin.
			rect.setRect(0, 0, bnds.getWidth(), bnds.getHeight());
			TableFillContext context = tblSp.getTableProperties().fillContext;
			
			// With no explicit table fill, the background comes from the table style's background
			// fill reference, resolved against the slide's theme.
			if(context == null){
				// The container is cast to Slide; any exception from here on is caught below and
				// skips only the table background.
				Slide slide = (Slide) tblSp.getContainer();
				ShowDoc sDoc = slide.doc;
				
				// A style with no background fill reference leaves the table without a background.
				Integer fillRef = tableStyle.getBackgroundFillRef();
				if(fillRef != null) {
					FillFormatContext ffc = ShowThemeUtil.findFillContext(sDoc, slide, fillRef);
					if(ffc != null) {
						MSOColor solidFillColor = tableStyle.getBackgroundFillColor();
						
						// Recolors the theme fill. Each gradient stop keeps its position but takes
						// the style's solid background color, plus a copy of the stop's own color
						// operation when the stop is a DrawingMLMSOColor. The list on the theme
						// fill context is updated in place.
						if(solidFillColor != null && ffc != null) {
							List<GradientColorElement> gradFill = ffc.gradClrs;
							if(gradFill != null) {
								for(int j = 0; j < gradFill.size(); j++) {
									MSOColor fillColor = gradFill.get(j).color;
									DrawingMLMSOColor tempClr = fillColor instanceof DrawingMLMSOColor ?
																	new DrawingMLMSOColor(solidFillColor) :
																	new DrawingMLMSOColor(solidFillColor);
									if(fillColor instanceof DrawingMLMSOColor) {
										tempClr.colorOperation = (GroupColorOperation) ((DrawingMLMSOColor)fillColor).colorOperation.copy();
									}
									gradFill.set(j, new GradientColorElement(tempClr, gradFill.get(j).pos));
								}
								ffc.gradClrs = gradFill;
							}
						}
						// The adjusted theme fill becomes a FillFormat and then a
						// TableFillContext, the same form an explicit table fill has, so the
						// switch below handles both sources alike.
						FillFormat tempFF = ffc.toFillFormat();
						context = TableUtils.fillFormatToFillContext(tempFF);
					}	
				}
			}
			// This local paint shadows the shared field. It stays null for no fill, for unknown
			// fill types and when no context was found, and then no background is drawn.
			Paint fillPaint = null;
			if(context != null){
				Path path;
				switch (context.fillType) {
					default :
					case NoFill:
						break;

					// These fill kinds need only the size and the cancel info; gradients also need
					// the outline built below.
					case SolidFill:
					case PictureFill:
					case PatternFill:
					case TextureFill:
						fillPaint = ShapePaints.createFillPaint(canvas, tblSp, 
									TableUtils.fillContextToFillFormat(context), (int)rect.getWidth(), (int)rect.getHeight(), cancelInfo);
						break;

					// Gradient paints also take the shape outline: a rectangle path of the table
					// size and the rectangle as a GeneralPath, which is released right after the
					// paint is built.
					case GradientFill:
						path = ShapePathHelper.createRectPath(0, (int)rect.getWidth(), (int)rect.getHeight());
						GeneralPath transformed = GeometryUtil.toPath(rect);

						Paint gradPaint = ShapePaints.createPaint();
						fillPaint = ShapePaints.createFillPaint(canvas, tblSp, 
									TableUtils.fillContextToFillFormat(context), (float)rect.getWidth(), (float)rect.getHeight(), cancelInfo, gradPaint, 
									transformed, path);
						GeometryUtil.release(transformed);
						break;

				}
			}
			// The background is one rectangle over the whole table, lying under all the cell
			// layers.
			if(fillPaint != null){
				RectF rectTemp = new RectF((float)rect.getX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getMaxY());
				canvas.drawRect(rectTemp, fillPaint);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Layer order matters. Cell backgrounds go first, diagonals and then horizontal and
		// vertical borders are stroked over them, and text is drawn last so nothing covers it.
		try {
			drawCellBackgrounds(canvas, tblSp, tblRowList, colSize, rowSize);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			drawDiagonalBorders(canvas, tblSp, colSize, rowSize, tblRowList, zoom);
		} catch (Exception e) {
		}
		try {
			drawHorizontalBorders(canvas, tblSp, colSize, rowSize, tblRowList, zoom);
		} catch (Exception e) {
		}

		try{
			drawVerticalBorders(canvas, tblSp,  colSize, rowSize, tblRowList, zoom);

		} catch (Exception e) {
		}
		try {
			drawCellText(canvas, tblRowList,  zoom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		canvas.restore();
		
	}

	/**
	 * Walks rows and cells, accumulating x and y offsets and summing widths and heights across
	 * spans. Each cell that is not a merge continuation is painted with its explicit fill, or with
	 * a color or gradient resolved from the table style.
	 */
	private void drawCellBackgrounds(Canvas canvas, ShowTableShape tblSp, TableElementList tblRowList,
			Integer colSize, Integer rowSize) {
		float curX = 0, 
              curY = 0,
              width = 0,
              height = 0;
        float[]  colWidths = tableLayout.columnWidths;
        float[]  rowHeights = tableLayout.rowHeights;
        
        for(int i = 0; i < tblRowList.size(); i++) {
        	TableElementList cells = ((TableRow)tblRowList.get(i)).getTableCellList();
        	curX = 0;
        	
        	for(int j = 0; j < cells.size(); j++) {
        		TableCell cell = (TableCell)cells.get(j);
        		
        		// A spanning cell's width is the sum of the spanned column widths: a gridSpan of 2
        		// over columns of 100 and 50 gives 150. The span must not run past the end of
        		// colWidths.
        		if(cell.getGridSpan().intValue() > 1) {
        			width = 0;
        			for(int r = j; r < j + cell.getGridSpan().intValue(); r++) {
        				width += colWidths[r];
        			}
        		} else {
        			// When j is beyond the known columns, width keeps the previous cell's value.
        			if(colWidths.length > j){
        				width = colWidths[j];
        			}
        		}
        		
        		// A row span's height sums the spanned row heights the same way: rows of 40 and 60
        		// under a rowSpan of 2 give 100.
        		if(cell.getRowSpan().intValue() > 1) {
        			height = 0;
        			for(int r = i; r < i + cell.getRowSpan().intValue(); r++) {
        				height += rowHeights[r];
        			}
        		} else {
        			if(rowHeights.length > i){
        				height = rowHeights[i];
        			}
        		}
        		
        		// Continuation cells of a merge are not painted, because the spanning cell's
        		// summed width and height already cover their area.
        		if(!cell.isHorizontalMerge() && !cell.isVerticalMerge()) {
	        		Rectangle2D.Float cellBounds = new Rectangle2D.Float(curX, curY, width, height);
	        		
					// p starts as the shared member paint and serves as the base paint for fill
					// creation. The local fillPaint is what actually gets drawn.
					Paint p = fillPaint;
	        		Paint fillPaint = null;
	        		TableFillContext tblFillContext = cell.getTableCellProperties().getFillContext();
	        		
					if(tblFillContext != null) {
	                    Path path;
	                    
						switch (tblFillContext.fillType) {
	                        // draw background
						    case SolidFill:
						    case PictureFill:
						    case PatternFill:
						    case TextureFill:
						    case GradientFill:
							    // Every explicit fill kind is built from the cell's fill context
							    // converted to a FillFormat, with the cell rectangle passed as a
							    // GeneralPath that is released afterwards.
							    path = ShapePathHelper.createRectPath(0, (int)cellBounds.getX() + (int)cellBounds.getWidth(),
			                                                       (int)cellBounds.getY() + (int)cellBounds.getHeight());
			                    GeneralPath transformed = GeometryUtil.toPath(cellBounds);
			                    
							    fillPaint = ShapePaints.createFillPaint(canvas, tblSp, TableUtils.fillContextToFillFormat(tblFillContext), (int)cellBounds.getWidth(), (int)cellBounds.getHeight(), cancelInfo, p, transformed, path);
							    GeometryUtil.release(transformed);
							    break;
		
		                    case TableStyleFill:
		                    	// Style fills take the cell's style context from its row and
		                    	// column. A gradient style becomes a fresh FillFormat whose
		                    	// gradient comes from that context.
		                    	TableStyleContext styleContext = getCellStyleContext(tblSp, colSize, i, j);
		                        if(styleContext.isGradientFillStyle()) {
		                                FillFormat tempff = new FillFormat();
		                                tempff.setGradient(styleContext.getGradientProperty(tblSp));
		                                path = ShapePathHelper.createRectPath(0, (int)cellBounds.getWidth(), (int)cellBounds.getHeight());
		                                transformed = GeometryUtil.toPath(cellBounds);
		                                p = ShapePaints.createFillPaint(canvas, tblSp, tempff, (float)cellBounds.getWidth(), (float)cellBounds.getHeight(), cancelInfo, p, transformed, path);
		                                GeometryUtil.release(transformed);
		                        } else {
	    	                    	Color backColor = styleContext.getBackgroundColor(tblSp);
	    	        	            DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tblSp);
	
	    	                        // A cell in the last row with no style color, when last-row
	    	                        // styling is on, tries the Last_Row context next.
	    	                        if(backColor == null 
	    	                        		&& isLastRowIndex(tblSp, i)
	    	                        		&& tblSp.getTableProperties().isLastRow()) {
	    	                            TableStyleContext lastRowContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Row);
	    	                            if(lastRowContext != null) {
	    	                                backColor = lastRowContext.getBackgroundColor(tblSp);
	    	                            }
	    	                        }
	
	    	                        if(backColor == null){
		    	                        //Default Setting of Table Style
		    	                        TableProperties tProperty = tblSp.getTableProperties();
		                        		
		                        		// With banded rows and first row on, odd rows take
		                        		// Band_1_Horizontal and even rows Band_2_Horizontal; the
		                        		// parity swaps when first row is off. The last row is
		                        		// excluded when last-row styling is on and falls to
		                        		// Whole_Table. With five rows and both flags on, row 3
		                        		// gets Band_1 and row 4 gets Whole_Table.
		                        		if(tProperty.isBandedRows()){
		                        			if(i % 2 == (tProperty.isFirstRow() ? 1 : 0)
		                        					&& !(tProperty.isLastRow() && i == rowSize - 1)){
		                        				styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
		    	                            } else if (i % 2 == (tProperty.isFirstRow() ? 0 : 1)
		                        					&& !(tProperty.isLastRow() && i == rowSize - 1)) {
		                        				styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
		    	                            } else {
		    	                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
		    	                            }
		                        		} else if (tProperty.isBandedColumns()){
		                        			// With banded columns, row 0 under an enabled first
		                        			// row uses Band_2_Vertical. Other rows alternate by
		                        			// column index, with parity set by the first-column
		                        			// flag, and the last column is excluded when
		                        			// last-column styling is on.
		                        			if(isFirstIndex(i) && tProperty.isFirstRow()){
	    	                            		styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
		                        			} else if (j % 2 == (tProperty.isFirstColumn() ? 1 : 0)
		                        					&& !(tProperty.isLastColumn() && j == colSize - 1)) {
	    	                                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
	    	                                } else if (j % 2 == (tProperty.isFirstColumn() ? 0 : 1)
	    	                                        && !(tProperty.isLastColumn() && j == colSize - 1)) {
	    	                                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
	    	                                } else {
	    	                                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
	    	                                }
		                        		}	
		
		                                // Falls back to Whole_Table whenever the chosen element is
		                                // missing or has no background color.
		                                if(styleContext == null || styleContext.getBackgroundColor(tblSp) == null) {
	    	                            	styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
	    	                            }
	    	                            backColor = styleContext.getBackgroundColor(tblSp);
	    	                        }
	    	                        if(backColor != null) {
	    	                        	// The color is written into the shared member paint. With
	    	                        	// no color at all, p becomes null and the cell stays
	    	                        	// unpainted.
	    	                        	p.setARGB(backColor.getAlpha(), backColor.getRed(), backColor.getGreen(), backColor.getBlue());
	    	                        } else {
	    	                        	p = null;
	    	                        }
		                        }
		                        fillPaint = p;
		                        break;
		                    default:
		                        break;
		                }
		            }
						
		            // fillPaint is only non-null when tblFillContext was non-null, so
		            // tblFillContext is non-null when its fillType is read below.
		            if(fillPaint != null) {
		            	boolean isPDF = PrintCanvasRegistry.isPdf(canvas);
		            	Paint screenPaint = null;
	
		            	// Off PDF, the cell is first drawn into an offscreen ARGB bitmap with a
		            	// copy of the paint that keeps the shader. The bitmap is then drawn with
		            	// the original paint, whose shader was cleared, so the shader is applied
		            	// once.
		            	if (!isPDF) {
		                    screenPaint = new Paint(fillPaint);
		                    fillPaint.setShader(null);
		                }
	
		                canvas.save();
	
		                // Texture fills are drawn without translating, over a region from the
		                // table origin to the cell's far corner, clipped or sized to the cell, so
		                // texture tiling starts at the table origin. Other fills are translated so
		                // their shader starts at the cell's own corner.
		                if(tblFillContext.fillType == TableFillContext.FillType.TextureFill){
		                    if(isPDF) {
		                        canvas.clipRect(new RectF((float) cellBounds.getX(), (float) cellBounds.getY(),
		                        	(float) cellBounds.getMaxX(), (float) cellBounds.getMaxY()));
		                        canvas.drawRect(new RectF(0, 0, (float) cellBounds.getMaxX(), (float) cellBounds.getMaxY()),
		                        	fillPaint);
		                    } else {
		                        Bitmap bmp = Bitmap.createBitmap((int) cellBounds.getMaxX(), (int) cellBounds.getMaxY(),
		                        	Bitmap.Config.ARGB_8888);
		                        Canvas cacheCanvas = new Canvas(bmp);
		                        cacheCanvas.drawRect(new RectF((float) cellBounds.getX(), (float) cellBounds.getY(),
		                        	(float) cellBounds.getMaxX(), (float) cellBounds.getMaxY()), screenPaint);
		                        canvas.drawBitmap(bmp, new Matrix(), fillPaint);
		                    }
		                } else {
		                    canvas.translate((float) cellBounds.getX(), (float) cellBounds.getY());
	
		                    if(isPDF) {
		                        canvas.drawRect(0, 0, (float) cellBounds.getWidth(), (float) cellBounds.getHeight(), fillPaint);
		                    } else {
		                        Bitmap bmp = Bitmap.createBitmap((int) cellBounds.getWidth(), (int) cellBounds.getHeight(),
		                        	Bitmap.Config.ARGB_8888);
		                        Canvas cacheCanvas = new Canvas(bmp);
		                        cacheCanvas.drawRect(0, 0, (float) cellBounds.getWidth(), (float) cellBounds.getHeight(), screenPaint);
		                        canvas.drawBitmap(bmp, new Matrix(), fillPaint);
		                    }
		                }
		                canvas.restore();
		            }
					// Resets the shared paint after every unmerged cell, drawn or not, so any
					// color set on it for this cell does not carry into the next.
					this.fillPaint.reset();
        		}
				
				// Horizontal merge continuations do not advance x, because the spanning cell's
				// width already included their column. Vertical continuations still occupy their
				// own column in this row, so they do advance.
				if(!cell.isHorizontalMerge()){
					curX += width;
				}
			}
				
			// Each row advances by its own height, even when a cell above spans into it.
			if(rowHeights.length > i){
				curY += rowHeights[i];
			}
		}
	}

    /**
     * Repeats the span and offset walk of drawCellBackgrounds. For each unmerged cell with text,
     * it draws the RootView the layout prepared, inset by the cell margins and shifted by the
     * vertical anchor.
     */
    private void drawCellText(Canvas canvas, TableElementList tblRowList,
                              float zoom){
        float curX = 0, curY = 0;
        float width = 0, height = 0;
        float[] colWidths = tableLayout.columnWidths;
        float[] rowHeights = tableLayout.rowHeights;
        
        for(int i = 0; i < tblRowList.size(); i++) {
            TableElementList cells = ((TableRow)tblRowList.get(i)).getTableCellList();
            curX = 0;
            
            for(int j = 0; j < cells.size(); j++) {
                TableCell cell = (TableCell)cells.get(j);
                
                if(cell.getGridSpan().intValue() > 1) {
                    width = 0;
                    for(int r = j; r < j + cell.getGridSpan().intValue(); r++) {
                        width += colWidths[r];
                    }
                } else {
                    if(colWidths.length > j){
                        width = colWidths[j];
                    }
                }
                
                if(cell.getRowSpan().intValue() > 1) {
                    height = 0;
                    for(int r = i; r < i + cell.getRowSpan().intValue(); r++) {
                	    height += rowHeights[r];
                    }
                } else {
                    if(rowHeights.length > i){
                        height = rowHeights[i];
                    }
                }
            
                if(!cell.isHorizontalMerge() && !cell.isVerticalMerge()) {
                    Rectangle2D.Float cellBounds = new Rectangle2D.Float(curX, curY, width, height);

                    // Cells whose text document has length zero are skipped entirely.
                    if(cell.getTextBody().doc.getLength() != 0) {
                        // draw
                        int key = ShowUtils.hashPair(i, j);
                        // The view is looked up by a key built from the row and column indices; if
                        // no view is found, nothing is drawn for the cell.
                        RootView rootView = (RootView)tableLayout.cellViews.get(key);

                        if(rootView != null) {
                            canvas.save();

                            // The clip is set in cell coordinates before the margin offset, so
                            // text may run into the margins but not past the cell edges.
                            canvas.translate((float) cellBounds.getX(), (float) cellBounds.getY());
                            canvas.clipRect(0, 0, (float) cellBounds.getWidth(), (float) cellBounds.getHeight());
                            
                            // Cloned so that per-cell margins never change the shared template.
                            Insets defInset = (Insets) defaultInsets.clone();
                            STCoordinate left = cell.getTableCellProperties().getLeftMargin();
                            STCoordinate right = cell.getTableCellProperties().getRightMargin(); 
                            STCoordinate top = cell.getTableCellProperties().getTopMargin();
                            STCoordinate bottom = cell.getTableCellProperties().getBottomMargin();
                            
                            if(left != null){
                                defInset.left = left.getValue().intValue();
                            }
                            if(right != null){
                                defInset.right = right.getValue().intValue();
                            }
                        	if(top != null){
                                defInset.top = top.getValue().intValue();
                            }
                        	if(bottom != null){
                                defInset.bottom = bottom.getValue().intValue();
                            }
                        	// Margins are converted to device units only after the per-cell
                        	// overrides, so defaults and overrides are scaled alike.
                        	defInset.left = (int)ShowUtils.scaleToDevice(defInset.left);
                        	defInset.right = (int)ShowUtils.scaleToDevice(defInset.right);
                        	defInset.top = (int)ShowUtils.scaleToDevice(defInset.top);
                        	defInset.bottom = (int)ShowUtils.scaleToDevice(defInset.bottom);
                        	
                        	canvas.translate(defInset.left, defInset.top);
                            
                        	// h is the height left for text once the top and bottom margins are
                        	// taken out.
                        	float h = (float) (cellBounds.getHeight() - (defInset.top + defInset.bottom));
                            
                        	int anchor = cell.getTableCellProperties().getAnchor();
                        	float textHeight = rootView.getTextHeight();
                        	float ty;
                        	// Anchors 0 and 3 place text at the top, 1 and 4 in the middle, and 2
                        	// and 5 at the bottom. For h of 200 and a text height of 50, middle
                        	// gives round(100 - 25) = 75 and bottom gives 150.
                        	switch(anchor) {
                            case 0 :
                            case 3 :
                                // top
                            	ty = 0;
                            	break;
                            	
                            case 1 :
                            case 4 :
                                // middle
                            	ty = Math.round(h * 0.5f - textHeight * 0.5f);
                            	break;

                            case 2 :
                            case 5 :
                                // bottom
                               	ty = h - textHeight;
                            	break;
                            
                            default :
                                ty = 0;
                            	break;
                            }
                        	// When the text is taller than the space, the negative offset is
                        	// clamped to 0, so text starts at the top and the overflow is clipped
                        	// below.
                        	if(ty < 0){
                        		ty = 0;
                        	}
                        	
                            canvas.translate(0, ty);

                        	// Zoom is set on the view just before it draws, and the view is
                        	// released only after the canvas is restored.
                        	rootView.setZoomFactor(zoom);
                        	rootView.draw(canvas);
                            canvas.restore();
                            rootView.release();
                        }
                    }
                }
                if(!cell.isHorizontalMerge()){
                    curX += width;
                }
            }
            if(rowHeights.length > i){
    		    curY += rowHeights[i];
    		}
        }
    }
    
    /**
     * Draws each row's top edge, and for the last row also its bottom edge, as runs of equal line
     * contexts. A cell's top border comes from its own properties, from its merge neighbours, or
     * from the table style.
     */
    private void drawHorizontalBorders(Canvas canvas, ShowTableShape tblSp, 
			Integer colSize, Integer rowSize, TableElementList tblRowList, float zoom)
	{
		for (int i = 0; i < rowSize; i++) {
			TableElementList cells = ((TableRow) tblRowList.get(i)).getTableCellList();
			Rectangle2D lastRect = null;
			TableLineContext lastBorder = null;

			for (int j = 0; j < colSize; j++) {
				TableCell cell = (TableCell)cells.get(j);
				TableCellProperties tcProperties =  cell.getTableCellProperties();
				TableLineProperties tableLineProperties = tcProperties.getTopBorderLineProperties();
			    // For a horizontal merge continuation: when hasSameGridSpanValue holds, the top
			    // border of the spanning cell to the left is used. Otherwise the cell's own top
			    // border is used, or the bottom border of the cell above when it has none. The
			    // spanning cell is the last resort.
			    if(cell.isHorizontalMerge()) {
                    if(TableUtils.hasSameGridSpanValue(tblSp, i, j)) {
                        tableLineProperties = findMergedTopBorder(tblRowList, i, j);
                    } else if (tableLineProperties == null && i > 0) {
        				tableLineProperties = ((TableCell)((TableRow)tblRowList.get(i - 1)).getTableCellList().get(j)).getTableCellProperties().getBottomBorderLineProperties();
    				}
                    if(tableLineProperties == null) {
                		tableLineProperties = findMergedTopBorder(tblRowList, i, j);
                    }
                }

                TableLineContext border = null;
                if(tableLineProperties != null) {
                    border = tableLineProperties.lineContext;
                } else {
					// With no explicit border, a style element is chosen. Later checks overwrite
					// earlier ones, so last row beats first row, which beats last column, which
					// beats first column.
					DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tblSp);
					TableProperties tableProperty = tblSp.getTableProperties();
					TableStyleContext styleContext = null;

					boolean isDefaultStyle = false;
					if(j <= 1 && tableProperty.isFirstColumn()){
						styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Colume);
					}
					if(j == colSize - 1 && tableProperty.isLastColumn()){
						styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Colume);
					}
					
					// Rows 0 and 1 both take First_Row when first-row styling is on, because row
					// 1's top edge is the header's bottom line.
					if(i <= 1 && tableProperty.isFirstRow()) {
						 styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Row);
						 isDefaultStyle = true;
					}
					if(i == rowSize - 1 && tableProperty.isLastRow()) {
						 styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Row);
						 isDefaultStyle = true;
					}

					// Banding applies only when no first or last row context was chosen. With
					// first row on, odd rows take Band_1_Horizontal and even rows Band_2, which
					// falls back to Band_1 when the style lacks it.
					if(!isDefaultStyle) {
                        if(tableProperty.isBandedRows()) {
                            if((tableProperty.isFirstRow() ? (i + 1) : i) % 2 == 0) {
                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                            } else {
                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                                
                                if(styleContext == null) {
                                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                                }
                            }
                        }
                    }

					if(styleContext != null) {
						// Row 1 under an enabled header takes the header's bottom border, unless
						// row 1 is also the styled last row.
						if(i == 1 && tableProperty.isFirstRow() && !(tableProperty.isLastRow() && i == rowSize - 1)){
							border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
						} else {
							border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
						}
					}

					// If there is still no border, row 0's top edge takes Whole_Table's TopBorder
					// and interior edges take its InsideHorizontalBorder when it is defined.
					if(i == 0) {
						if(border == null) {
							styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
							border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
						}
					} else {
						if(border == null) {
							styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
							
							if(styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder) != null)
								border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
						}
					}
					// For Theme2 styles, some edges at styled corners are cleared, such as row 1's
					// top edge in the last column when first row and last column are both styled.
					if(isTheme2Style(tableStyle)){
						if(tableProperty.isFirstRow() && tableProperty.isLastColumn() && (i == 1 && j == colSize - 1)){
							border = null;
						} else if(tableProperty.isLastRow()) {
							if(tableProperty.isFirstColumn() && (i == tblSp.getRowSize() - 1 && j == 0)){
								border = null;
							} else if(tableProperty.isLastColumn() && (i == colSize -1 && rowSize - 1 == j)) {
								border = null;
							}
						}
					}
				}
                // A vertical merge continuation has no top edge of its own, because it lies inside
                // the spanning cell.
                if(cell.isVerticalMerge()) {
                    border = null;
                }

				// Runs: column 0 starts a run, and a cell whose border equals the current one
				// extends the run's rectangle. Anything else flushes the run as a line along its
				// top and starts a new one. A null border never matches, so null runs break at
				// every cell, and drawBorderLineContext draws nothing for them.
				if(j == 0) {
					lastRect = tableLayout.getCellBounds(cells, i, j, false);
					lastBorder = border;
				} else if(lastBorder != null && lastBorder.equals(border)) {
				    Rectangle2D tempRect = tableLayout.getCellBounds(cells, i, j, false);
				    lastRect.add(tempRect);
				} else {
					drawBorderLineContext(canvas, lastBorder, tblSp,
                                          (float)lastRect.getX(), (float)lastRect.getY(),
                                          (float)lastRect.getMaxX(), (float)lastRect.getY(), zoom);

					lastRect = tableLayout.getCellBounds(cells, i, j, false);
					lastBorder = border;
				}
				
				// The last column flushes whatever run is still open.
				if(j == colSize - 1) {
					drawBorderLineContext(canvas, lastBorder, tblSp,
                                          (float)lastRect.getX(), (float)lastRect.getY(),
                                          (float)lastRect.getMaxX(), (float)lastRect.getY(), zoom);
				}
			}
			
			// Cleared before the bottom-edge pass so that the last top run does not leak into it.
			lastRect = null;
			lastBorder = null;

			// The last row's bottom edge is built with the same runs, drawn along each run's maxY.
			if(i == rowSize - 1) {
				for(int j = 0; j < colSize; j++) {
					TableCell cell = (TableCell) cells.get(j);
					TableCellProperties tcProperties =  cell.getTableCellProperties();
					TableLineProperties tableLineProperties =  tcProperties.getBottomBorderLineProperties();
					TableLineContext border = tableLineProperties != null ? tableLineProperties.lineContext: null;
					// A vertical continuation without its own bottom border borrows one. The loop
					// walks up to the first cell with rowSpan over 1; if that cell is itself a
					// horizontal continuation, it walks left to the cell with gridSpan over 1.
					// Each walk stops only when it finds such a cell.
					if(tableLineProperties == null && cell.isVerticalMerge()){
						int row = i - 1;
						while(true){
							TableCell vCell = (TableCell)((TableRow)tblRowList.get(row)).getTableCellList().get(j);
							if(vCell.getRowSpan().intValue() > 1){
								if(vCell.isHorizontalMerge()){
									TableElementList hCellList = ((TableRow)tblRowList.get(row)).getTableCellList();
									int hCol = j - 1;
									while(true){
										TableCell hCell = (TableCell)hCellList.get(hCol);
										if(hCell.getGridSpan().intValue() > 1){
											vCell = hCell;
											break;
										}else{
											hCol--;
										}
									}
								}
								tableLineProperties = vCell.getTableCellProperties().getBottomBorderLineProperties();
								border = tableLineProperties != null ? tableLineProperties.lineContext: null;
								break;
							} else{
								row--;
							}
						}						
					}
                    if(tableLineProperties != null) {
                        border = tableLineProperties.lineContext;
                    } else {
                        // Without an explicit bottom border, the cell's style context supplies
                        // one, falling back to Whole_Table's BottomBorder.
                        TableStyleContext styleContext = this.getCellStyleContext(tblSp, colSize, i, j);
                        if(styleContext != null) {
                            border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                        }
                        if(border == null) {
                            border = TableStyleHandler.getTableStyle(tblSp).getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                        }
                    }
					
					if(j == 0) {
						lastRect = tableLayout.getCellBounds(cells, i, j, false);
						lastBorder = border;
					} else if(lastBorder != null && lastBorder.equals(border)) {
						Rectangle2D tempRect = tableLayout.getCellBounds(cells, i, j, false);
					    lastRect.add(tempRect);
					} else {
						drawBorderLineContext(canvas, lastBorder, tblSp,
                                              (float)lastRect.getX(), (float)lastRect.getMaxY(),
                                              (float)lastRect.getMaxX(), (float)lastRect.getMaxY(), zoom);
						
						lastRect = tableLayout.getCellBounds(cells, i, j, false);
						lastBorder = border;
					}
					
					if(j == colSize - 1) {
						drawBorderLineContext(canvas, lastBorder, tblSp,
                                              (float)lastRect.getX(), (float)lastRect.getMaxY(),
                                              (float)lastRect.getMaxX(), (float)lastRect.getMaxY(), zoom);
					}
				}
			}
        }
    }

	/**
	 * Draws diagonals for each unmerged cell: top-left to bottom-right from (x, y) to (maxX,
	 * maxY), and bottom-left to top-right from (x, maxY) to (maxX, y). The cell bounds are fetched
	 * once when both diagonals are present.
	 */
	private void drawDiagonalBorders(Canvas canvas, ShowTableShape tblSp,
			Integer colSize, Integer rowSize, TableElementList tblRowList, float zoom) {
        for(int i = 0; i < rowSize; i++) {
			TableElementList cells = ((TableRow)tblRowList.get(i)).getTableCellList();
			for(int j = 0; j < colSize; j++) {
	            TableCell cell = (TableCell)cells.get(j);
	            // Merge continuations have no diagonals of their own.
	            if (cell.isHorizontalMerge() || cell.isVerticalMerge()) {
					continue;
				}
				TableCellProperties tcProperties =  cell.getTableCellProperties();
				TableLineProperties tcLineproperty = tcProperties.getTopLefttoBottomRightBorderLineProperties();		
				Rectangle2D lastRect = null;

				if (tcLineproperty != null) {
					lastRect = tableLayout.getCellBounds(cells, i, j, true);
					drawBorderLine(canvas, tcLineproperty, tblSp, 
		                           (float)lastRect.getX(), (float)lastRect.getY(),
		                           (float)lastRect.getMaxX(), (float)lastRect.getMaxY(), zoom);
				}
				
				tcLineproperty = tcProperties.getBottomLefttoTopRightBorderLineProperties();
				
				if (tcLineproperty != null) {
					if (lastRect == null) {
						lastRect = tableLayout.getCellBounds(cells, i, j, true);	
					}
					drawBorderLine(canvas, tcLineproperty, tblSp,
                                   (float)lastRect.getX(), (float)lastRect.getMaxY(),
                                   (float)lastRect.getMaxX(), (float)lastRect.getY(), zoom);
				}
			}
		}
	}

	/**
	 * Mirrors drawHorizontalBorders with the axes swapped. The outer loop runs over columns i and
	 * the inner over rows j, so each column's left edge is drawn as vertical runs; after the last
	 * column, its right edge is drawn too.
	 */
	private void drawVerticalBorders(Canvas canvas, ShowTableShape tblSp, 
            Integer colSize, Integer rowSize,
            TableElementList tblRowList, float zoom) 
    {
    	for(int i = 0; i < colSize; i++){
		    Rectangle2D lastRect = null;
		    TableLineContext lastBorder = null;

		    for(int j = 0; j < rowSize; j++){
	            TableElementList cells = ((TableRow)tblRowList.get(j)).getTableCellList();
	            TableCell cell = (TableCell) cells.get(i);
	            TableCellProperties tcProperties =  cell.getTableCellProperties();
	            TableLineProperties tableLineProperties =  tcProperties.getLeftBorderLineProperties();
	            // For a vertical merge continuation: when hasSameRowSpanValue holds, the left
	            // border of the spanning cell above is used. Otherwise the cell's own left border
	            // is used, or the right border of the cell to its left when it has none. The
	            // spanning cell is the final fallback.
	            if(cell.isVerticalMerge()) {
					if(TableUtils.hasSameRowSpanValue(tblSp, j, i)) {
						tableLineProperties = findMergedLeftBorder(tblRowList, j, i);
					} else if(tableLineProperties == null && i > 0){
						TableCell leftCell = (TableCell)((TableRow)tblRowList.get(j)).getTableCellList().get(i - 1);
						tableLineProperties = leftCell.getTableCellProperties().getRightBorderLineProperties();
					}
					if(tableLineProperties == null){
					    tableLineProperties = findMergedLeftBorder(tblRowList, j, i);	
					}
				}

	            TableLineContext border = null;
				if(tableLineProperties != null){
					border = tableLineProperties.lineContext;
				} else {
					DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tblSp);
					TableProperties tblProperty = tblSp.getTableProperties();
					TableStyleContext styleContext = null;
					boolean isDefaultStyle = false;
				 	// Columns 0 and 1 consult First_Colume when first-column styling is on. The
				 	// element is claimed for column 0 if it has a LeftBorder, and in either column
				 	// if it has a RightBorder, which is the line between columns 0 and 1.
				 	if(i <= 1 && tblProperty.isFirstColumn()) {
                        styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Colume);
                        
                        if (i == 0 && styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null){
                        	// Use the left border of first column
                        	isDefaultStyle = true;
                        } else if (styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder) != null){
					        isDefaultStyle = true;
                        }
                    } else if (i == colSize -1 && tblProperty.isLastColumn()) {
                        styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Colume);
                        if(styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
                            isDefaultStyle = true;
                        }
                    }
						
					// For Theme2 styles, the first row does not override column 1 or the last
					// column.
					boolean bSkipFirstRow = false;
					if(isTheme2Style(tableStyle)){
						if(( j == 0 && i == colSize - 1) || ( j == 0 && i == 1 )){
							bSkipFirstRow = true;
						}
					}
					
					// The header row's First_Row context wins unless it is skipped. The last row's
					// Last_Row context is used, and is claimed only if it defines a LeftBorder.
					if(!bSkipFirstRow && j == 0 && tblProperty.isFirstRow()) {
                        styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Row);
						isDefaultStyle = true;
					} else if(j == rowSize - 1 && tblProperty.isLastRow()) {
                        styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Row);
							
                        if(styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
                            isDefaultStyle = true;
                        }
                    }

					// Unclaimed cells use column banding. With first column on, odd columns take
					// Band_1_Vertical and even columns Band_2_Vertical, falling back to Band_1
					// when absent; the parity flips when first column is off.
					if(!isDefaultStyle) {
                        if(tblProperty.isBandedColumns()) {
                            if((tblProperty.isFirstColumn() ? (i + 1) : i) % 2 == 0) {
                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
							} else {
                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
								
                                if(styleContext == null) {
                                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                                }
                            }
                        }
                        if(tblProperty.isBandedRows() && tblProperty.isBandedColumns()) {
                            if((tblProperty.isFirstColumn() ? i : (i + 1)) % 2 != 0) {
                                styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                            }
                        }
                    }

                    if(styleContext != null) {
                        // Column 1's left edge is the line to the right of the first column, so it
                        // takes the context's RightBorder.
                        if(i == 1 && tblProperty.isFirstColumn()) {
                            border =  styleContext.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                        } else {
                            border =  styleContext.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder);
                        }
                    }

					// If there is still no border, column 0 takes Whole_Table's LeftBorder and
					// interior edges take its InsideVerticalBorder when it is defined.
					if(i == 0) {
	                    if(border == null) {
	                        styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
	                        border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder);
	                    }
	                } else {
                        if(border == null) {
                            styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
                                
                            if(styleContext != null && styleContext.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder) != null)
                                border = styleContext.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
                        }
	                }

	                boolean bSkipLastRow = false;
	                // For the six Theme1 accent styles, vertical lines in the styled last row are
	                // not drawn.
	                if(j == tblSp.getRowSize() - 1 && tblProperty.isLastRow()) {
	                    if(tableStyle instanceof TableStyle_Theme1_Accent1) { bSkipLastRow = true; }
	                    else if(tableStyle instanceof TableStyle_Theme1_Accent2) { bSkipLastRow = true; }
	                    else if(tableStyle instanceof TableStyle_Theme1_Accent3) { bSkipLastRow = true; }
	                    else if(tableStyle instanceof TableStyle_Theme1_Accent4) { bSkipLastRow = true; }
	                    else if(tableStyle instanceof TableStyle_Theme1_Accent5) { bSkipLastRow = true; }
	                    else if(tableStyle instanceof TableStyle_Theme1_Accent6) { bSkipLastRow = true; }
	                }
	                if(bSkipLastRow) { border = null; }
	            }

	            // A horizontal merge continuation has no left edge, because it lies inside the
	            // spanning cell.
	            if(cell.isHorizontalMerge()){
	                border = null;
	            }

	            // Same run building as for rows, stroked along each run's left x from y to maxY.
	            if(j == 0) {
					lastRect = tableLayout.getCellBounds(cells, j, i, false);
					lastBorder = border;
				} else if (lastBorder != null && lastBorder.equals(border)) {
					Rectangle2D tempRect = tableLayout.getCellBounds(cells, j, i, false);
	                lastRect.add(tempRect);
				} else {
				    drawBorderLineContext(canvas, lastBorder, tblSp,
                                          (float)lastRect.getX(), (float)lastRect.getY(),
                                          (float)lastRect.getX(), (float)lastRect.getMaxY(), zoom);
				
					lastRect = tableLayout.getCellBounds(cells, j, i, false);
					lastBorder = border;
				}
					
				// In column 0, a run touching the first or last row is stretched by half that
				// cell's top or bottom border thickness, so the vertical edge meets the outer side
				// of the horizontal line.
				if((j == 0 || j == rowSize - 1) && i == 0 && lastBorder != null){
				    adjustForBorders(lastRect, j, rowSize, tcProperties);
				}

				if(j == rowSize - 1) {									
                    drawBorderLineContext(canvas, lastBorder, tblSp,
                                          (float)lastRect.getX(), (float)lastRect.getY(),
                                          (float)lastRect.getX(), (float)lastRect.getMaxY(), zoom);
				}
	        }

			lastRect = null;
			lastBorder = null;
							
			// The last column's right edge uses the same runs along maxX. Merge continuations
			// borrow from their spanning cell, and other cells fall back to the style's
			// RightBorder.
			if(i == colSize - 1){
				for(int j = 0; j < rowSize; j++){
				    TableElementList cells = ((TableRow)tblRowList.get(j)).getTableCellList();
				    TableCell cell = (TableCell)cells.get(i);
				    TableCellProperties tcProperties =  cell.getTableCellProperties();
                    TableLineProperties tableLineProperties =  tcProperties
                            .getRightBorderLineProperties();
                    TableLineContext border = tableLineProperties != null
                            ? tableLineProperties.lineContext : null;

                    // A horizontal continuation without its own right border walks left to the
                    // cell with gridSpan over 1. If that cell is a vertical continuation, it then
                    // walks up to the cell with rowSpan over 1. Each walk stops only when it finds
                    // such a cell.
                    if((tableLineProperties == null) && cell.isHorizontalMerge()) {
                        int hCol = i - 1;
						TableElementList hCellList = ((TableRow)tblRowList.get(j)).getTableCellList();
						while(true) {
                            TableCell hCell = (TableCell) hCellList.get(hCol);
                            if(hCell.getGridSpan().intValue() > 1) {
                                if(hCell.isVerticalMerge()){
                                    int vRow = j - 1;
                                    while(true){
							            TableCell vCell = (TableCell)((TableRow)tblRowList.get(vRow)).getTableCellList().get(hCol);
							            if(vCell.getRowSpan().intValue() > 1) {
								            hCell = vCell;
								            break;
                                        } else {
                                            vRow--;
                                        }
                                    }
                                }
                                tableLineProperties = hCell.getTableCellProperties()
                                        .getRightBorderLineProperties();
                                border = tableLineProperties != null ? tableLineProperties.lineContext : null;
                                break;
                            } else {
                                hCol--;
                            }
                        }
					}
        
                    if(tableLineProperties != null) {
                        border = tableLineProperties.lineContext;
                    } else {
                        TableStyleContext styleContext = this.getCellStyleContext(tblSp, colSize, j, i);

                        if(styleContext != null) {
                            border =  styleContext.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                        }
                        
                        if(border == null) {
                            border = TableStyleHandler.getTableStyle(tblSp).getTableStyleContext(TableStyleElement.Whole_Table).getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                        }
					}

					if(j == 0) {
						lastRect = tableLayout.getCellBounds(cells, j, i, false);
						lastBorder = border;
					} else if (lastBorder != null && lastBorder.equals(border)) {
						Rectangle2D tempRect = tableLayout.getCellBounds(cells, j, i, false);
	                    lastRect.add(tempRect);
	                } else {
						drawBorderLineContext(canvas, lastBorder, tblSp,
	                                          (float)lastRect.getMaxX(), (float)lastRect.getY(),
	                                          (float)lastRect.getMaxX(), (float)lastRect.getMaxY(), zoom);
						lastRect = tableLayout.getCellBounds(cells, j, i, false);
						lastBorder = border;
					}
					
					// A right-edge run touching the top or bottom row is stretched the same way as
					// the left edge.
					if((j == 0 || j == rowSize - 1) && i == colSize - 1 && lastBorder != null){
	                    adjustForBorders(lastRect, j, rowSize, tcProperties);
					}

					if(j == rowSize - 1) {
	                    drawBorderLineContext(canvas, lastBorder, tblSp,
	                                          (float)lastRect.getMaxX(), (float)lastRect.getY(),
	                                          (float)lastRect.getMaxX(), (float)lastRect.getMaxY(), zoom);
	                }
				}
			}
		}
    }
    
	/**
	 * Grows lastRect by half the border thickness, rounded. Index 0 moves the top up and adds the
	 * same height; the last index adds height at the bottom. Callers pass the row index as col.
	 * For a top border 3 wide, round(1.5) = 2, so y drops by 2 and height grows by 2.
	 */
	private void adjustForBorders(Rectangle2D lastRect, int col,
		int rowSize, TableCellProperties tcProperties) 
	{
		double lastRectX = lastRect.getX();
		double lastRectY = lastRect.getY();
		double lastRectW = lastRect.getWidth();
		double lastRectH = lastRect.getHeight();
		
		if(col == 0){
			TableLineProperties tcLineProperty = tcProperties.getTopBorderLineProperties();
			if(tcLineProperty != null){
				TableLineContext tlContext = tcLineProperty.lineContext;
				if(tlContext != null){
					int thickD =  Math.round((float)tlContext.getLineWidth(table) / 2.0f);
					lastRectY -= thickD;
					lastRectH += thickD;
				}
			}
		}
		if(col == rowSize - 1){
			TableLineProperties tcLineProperty = tcProperties.getBottomBorderLineProperties();
			if(tcLineProperty != null){
				TableLineContext tlContext = tcLineProperty.lineContext;
				if(tlContext != null){
					int thickD = Math.round((float)tlContext.getLineWidth(table) / 2.0f);
					lastRectH += thickD;
					
				}
			}
		}
		// The rectangle is updated in place, so the caller's open run keeps the stretched bounds.
		lastRect.setRect(lastRectX, lastRectY, lastRectW, lastRectH);
	}

	/**
	 * Does nothing, since cell text is drawn from the layout's RootViews in drawCellText.
	 */
	@Override
	public final void setShapeTextRenderer(ShapeTextRenderer shapeTextRenderer) {
        // Skip
    }

    /**
     * True only for the six Theme2 accent style classes.
     */
    private static boolean isTheme2Style(DefaultTableStyle tableStyle){
		boolean isThemeStyle2 = false;
		
		if(tableStyle instanceof TableStyle_Theme2_Accent1) { isThemeStyle2 = true; }
		else if(tableStyle instanceof TableStyle_Theme2_Accent2) { isThemeStyle2 = true; }
		else if(tableStyle instanceof TableStyle_Theme2_Accent3) { isThemeStyle2 = true; }
		else if(tableStyle instanceof TableStyle_Theme2_Accent4) { isThemeStyle2 = true; }
		else if(tableStyle instanceof TableStyle_Theme2_Accent5) { isThemeStyle2 = true; }
		else if(tableStyle instanceof TableStyle_Theme2_Accent6) { isThemeStyle2 = true; }

		return isThemeStyle2;
	}
	
	/**
	 * Walks up from the row above j in column i to the first cell with rowSpan over 1 and returns
	 * its left border. Such a cell must exist above, because the loop has no other exit.
	 */
	private static TableLineProperties findMergedLeftBorder(
			TableElementList tblRowList, int j, int i) 
    {
		int row = j - 1;
		while(true){
			TableCell vCell = (TableCell)((TableRow)tblRowList.get(row)).getTableCellList().get(i);
            if(vCell.getRowSpan().intValue() > 1) {
			    return vCell.getTableCellProperties().getLeftBorderLineProperties();
            } else {
                row--;
            }
        }
    }

	/**
	 * Walks left from the column before i in row j to the first cell with gridSpan over 1 and
	 * returns its top border. A spanning cell must exist to the left, because the loop has no
	 * other exit.
	 */
	private static TableLineProperties findMergedTopBorder(
			TableElementList tblRowList, int j, int i) 
    {
		int col = i - 1;
		
		TableElementList hCellList = ((TableRow)tblRowList.get(j)).getTableCellList();
		while(true){
			TableCell hCell = (TableCell)hCellList.get(col);
            if(hCell.getGridSpan().intValue() > 1) {
			    return hCell.getTableCellProperties().getTopBorderLineProperties();
            } else {
                col--;
            }
        }
    }
    
    /**
     * Skips null properties and otherwise passes their line context on.
     */
    private void drawBorderLine(Canvas canvas, TableLineProperties tableLineProperty, 
			ShowTableShape tblSp, float sx, float sy, float ex, float ey, float zoom) 
    {
        if (tableLineProperty != null) {
            drawBorderLineContext(canvas, tableLineProperty.lineContext, tblSp, sx, sy, ex, ey, zoom);
        }
    }

    /**
     * Before building the paint, writes a resolved color and width back into the line context
     * itself. A color that is not already an MSOColor is wrapped, and the width is replaced by the
     * value resolved for this table; zoom goes to the line paint.
     */
    private void drawBorderLineContext(Canvas canvas,
                                        TableLineContext lineContext, 
            ShowTableShape tblSp, float sx, float sy, float ex, float ey, float zoom) 
    {
        if (lineContext != null) {
            if (!(lineContext.getLineColorObject() instanceof MSOColor)) {
                lineContext.setLineColor(new DrawingMLMSOColor(lineContext.getLineColor(tblSp)));
            }
            lineContext.setLineWidth((float)lineContext.getLineWidth(tblSp));
            canvas.drawLine(sx, sy, ex, ey, ShapePaints.createLinePaint(
                canvas, tblSp, TableLineContext.lineContextToLineFormat(lineContext),
                zoom, cancelInfo));
		}
	}
    
    /**
     * Resolves the style element for the cell at row i, column j. First or last column is checked,
     * then first or last row overrides it; if none applies, row banding is used, or else column
     * banding. With both banded, the columns chosen by the first-column flag get Band_1_Vertical,
     * and Whole_Table is the final fallback.
     */
    private TableStyleContext getCellStyleContext(ShowTableShape tblSp, 
			Integer colSize, int i, int j)
	{
        TableStyleContext styleContext = null;
		TableProperties tProperty = tblSp.getTableProperties();
		DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tblSp);
        
		Boolean isFrstColEnbled = tProperty.isFirstColumn();
		if(isFrstColEnbled && j == 0) {
			styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Colume);
		} else if(tProperty.isLastColumn() && (colSize - 1 == j)) {
			styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Colume);
		}

		Boolean isFrstRowEnbled = tProperty.isFirstRow();
        if(isFrstRowEnbled && i == 0) {
			styleContext = tableStyle.getTableStyleContext(TableStyleElement.First_Row);
		} else if(tProperty.isLastRow() && isLastRowIndex(tblSp, i)) {
			styleContext = tableStyle.getTableStyleContext(TableStyleElement.Last_Row);
		}
		if (styleContext == null) {
			if (tProperty.isBandedRows()) {
				// With first row on, even rows take Band_2_Horizontal and odd rows Band_1. With it
				// off, row 0 counts as 1, so row 0 takes Band_1.
				if(((isFrstRowEnbled ? i : (i + 1)) % 2) == 0) {
                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                } else {
                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                }
			} else if(tProperty.isBandedColumns()) {
				if((isFrstColEnbled  ? j : (j + 1)) % 2 == 0) {
                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                } else {
                    styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                }
			}
            if(tProperty.isBandedRows() && tProperty.isBandedColumns()) {
                if((isFrstColEnbled ? j : (j + 1)) % 2 != 0) {
					styleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
				}
			}
        }
        if (styleContext == null) {
            styleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
		}
		return styleContext;
	}

	private static boolean isFirstIndex(int index){
		return index == 0;
    }
    
    /**
     * Compares against the table's own row count, not a size passed in.
     */
    private static boolean isLastRowIndex(ShowTableShape tblSp, int i){
        return i == tblSp.getRowSize() - 1;
    }
}
