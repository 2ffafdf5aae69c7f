package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tf.thinkdroid.pdf.pdf.PdfImage;

import java.util.Vector;

public final class ImageElement extends RenderObject {
	
    //-----------------------------------------------------------
    // member variables.
    //-----------------------------------------------------------
	
	public float offsetX;
	public float offsetY;
	public PdfImage image;
	public  byte flags;
	public  float[] colorMatrix;
	public  boolean visible;
	
    //-----------------------------------------------------------
    // constructors.
    //-----------------------------------------------------------
	
	public ImageElement(XYRect rect, float offsetX, float offsetY
			, PdfImage image, int[] colorMatrix, XYRect clipBounds, Path[] clipPaths, Vector children) {
		
		super(rect, 0xFFFF0000, clipBounds, clipPaths, children);
		
		this.visible = true;
		this.colorMatrix = new float[6];
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.image = image;
		
		this.colorMatrix[0] = colorMatrix[0];
		this.colorMatrix[1] = colorMatrix[1];
		this.colorMatrix[2] = -colorMatrix[2];
		this.colorMatrix[3] = -colorMatrix[3];
		this.colorMatrix[4] = colorMatrix[4];
		this.colorMatrix[5] = colorMatrix[5];
	}
	
	//-----------------------------------------------------------
    // static helper methods.
    //-----------------------------------------------------------
	
	/** Apply color filter to given Paint */
	private static void applyColorFilter(Paint paint, float[] colorMatrix) {
		
		if (colorMatrix != null) {
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		} else {
			paint.setColorFilter(null);
		}
	}
	
	/** Compute image transformation matrix */
	private void computeMatrix(PdfImage image, RectF targetRect, float[] im
			, RenderContext renderContext, Matrix matrix) {
		
		// Map image coordinates
		float scale = ((float)renderContext.scaleNumerator / renderContext.scaleDenominator);
		
		Matrix coordinateTransform = new Matrix();
		
		if (image.bitDepth == 5) {
			
			float[] m = new float[9];
			m[Matrix.MSCALE_X] = im[0]/100f/image.getWidth() * scale;
			m[Matrix.MSKEW_Y] = im[1]/100f/image.getWidth() * scale;
			m[Matrix.MSKEW_X] = im[2]/100f/image.getHeight() * scale;
			m[Matrix.MSCALE_Y] = im[3]/100f/image.getHeight() * scale;
			m[Matrix.MTRANS_X] = scale * offsetX + renderContext.offsetX;
			m[Matrix.MTRANS_Y] = scale * offsetY + renderContext.offsetY;
			m[Matrix.MPERSP_2] = 1;
			matrix.setValues(m);
			
		} else {
			
			if (image.bitDepth == 1) {
				coordinateTransform.setRotate(90f);
			} else if (image.bitDepth == 2) {
				coordinateTransform.setRotate(270f);
			} else if (image.bitDepth == 3) {
				coordinateTransform.setScale(1f, -1f);
			} else if (image.bitDepth == 4) {
				coordinateTransform.setScale(-1f, 1f);
			}
			
			// Compute target rectangle
			RectF srcRect = new RectF(0f, 0f, image.getWidth(), image.getHeight());
			coordinateTransform.mapRect(srcRect);
			
			Point2 dim = getDimension();
			if (dim != null) {
				
				// Transform bounds to the element dimension
				RectF maskRect = new RectF(0f, 0f, (scale * dim.x), (scale * dim.y));
				matrix.setRectToRect(srcRect, maskRect, Matrix.ScaleToFit.FILL);
				
			} else {
				
				matrix.setRectToRect(srcRect, targetRect, Matrix.ScaleToFit.FILL);
			}
			
			// Cancel rotations and make sure orientation is right
			matrix.preConcat(coordinateTransform);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public int getSize() {
		
		int size = 89 + super.getSize() + 5000;
		
		if (this.image != null) {
			size += this.image.getByteCount();
		}
		
		return size;
	}
	
	@Override
	public void releaseImages() {
		super.releaseImages();
		
		if (this.image != null) {
			this.image.releaseImage();
			this.image.setCachedImage(null);
		}
	}
	
	private void drawTiled(RenderContext context, RectF rect, RectF clipRect, ImageElement layer) {
		
		PdfImage maskImage = layer.image;
		
		// Create matrices
		Matrix imageMatrix = new Matrix();
		computeMatrix(image, rect, this.colorMatrix, context, imageMatrix);
		
		Matrix maskMatrix = new Matrix();
		computeMatrix(maskImage, rect, this.colorMatrix, context, maskMatrix);
		
		// Compute overlapping and use it to compute offscreen bitmap size
		RectF bitmapRect = new RectF(rect);
		
		// Limit to page bitmap drawing area
		bitmapRect.intersect(context.bounds.toRectF());
		
		// Limit to canvas clipping
		if (clipRect != null) {
			
			if (!bitmapRect.intersect(clipRect)) {
				return;
			}
		}
		
		// Get aligned intersection bounds
		Rect bitmapBounds = new Rect();
		bitmapRect.roundOut(bitmapBounds);
		
		if (bitmapBounds.right <= bitmapBounds.left || bitmapBounds.bottom <= bitmapBounds.top) {
			return;
		}
		
		// Allocate temp bitmaps
		int bitmapWidth = bitmapBounds.right - bitmapBounds.left;
		int bitmapHeight = bitmapBounds.bottom - bitmapBounds.top;
		
		int bitmapSectionHeight = Math.min(8, bitmapHeight);
		
		Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(maskBitmap);
		maskCanvas.translate(-bitmapBounds.left, -bitmapBounds.top);
		Paint maskPaint = new Paint();
		
		if (layer.image.colorMatrix != null) {
			applyColorFilter(maskPaint, layer.image.colorMatrix);
		}
		
		Bitmap imageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(imageBitmap);
		imageCanvas.translate(-bitmapBounds.left, -bitmapBounds.top);
		Paint imagePaint = new Paint();
		
		if (this.image.colorMatrix != null) {
			applyColorFilter(imagePaint, this.image.colorMatrix);
		}
		
		Rect sectionBounds = new Rect(bitmapBounds);
		
		// Scanline buffers
		int[] maskLine = new int[bitmapWidth];
		int[] imageLine = new int[bitmapWidth];
		
		int section0 = bitmapSectionHeight;
		int section = 0;
		while (section < bitmapHeight) {
			
			section0 = Math.min(section0, bitmapHeight - section);
			
			sectionBounds.top = bitmapBounds.top + section;
			sectionBounds.bottom = sectionBounds.top + section0;
			
			if (bitmapSectionHeight != section0) {
				
				bitmapSectionHeight = section0;
				
				// Create new bitmap with modified height
				maskBitmap.recycle();
				maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
				maskCanvas.setBitmap(maskBitmap);
				
				imageBitmap.recycle();
				imageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
				imageCanvas.setBitmap(imageBitmap);
			}
			
			// Clear mask
			maskBitmap.eraseColor(0);
			
			// Render mask
			synchronized (maskImage) {
				
				synchronized (maskImage.getBitmap()) {
					maskCanvas.drawBitmap(maskImage.getBitmap(), maskMatrix, maskPaint);
				}
			}
			
			// Render image
			imageCanvas.drawBitmap(image.getBitmap(), imageMatrix, imagePaint);
			
			int y = 0;
			while (y < section0) {
				
				maskBitmap.getPixels(maskLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);
				imageBitmap.getPixels(imageLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);
				
				for (int x = 0; x < bitmapWidth; x++) {
					
					// Include green component to alpha
					int sample = (maskLine[x] & 0xFF00);
					if (sample != 0xFF00) {
						int s = (imageLine[x] & 0x00FFFFFF);
						s |= (sample << 16);
						imageLine[x] = s;
					}
				}
				
				imageBitmap.setPixels(imageLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);
				
				y++;
				
				// Check for cancel
				if (context.source != null && context.source.cancelRedraw) {
					break;
				}
			}
			
			// Draw masked section
			context.canvas.drawBitmap(imageBitmap, null, sectionBounds, context.paint);
			
			maskCanvas.translate(0, -section0);
			imageCanvas.translate(0, -section0);
			
			section += section0;
			
			// Check for cancel
			if (context.source != null && context.source.cancelRedraw) {
				break;
			}
		}
		
		maskBitmap.recycle();
		imageBitmap.recycle();
	}
	
	//-----------------------------------------------------------
	// derived methods.
	//-----------------------------------------------------------
	
	/** {@inheritDoc} */
	@Override
	public void render(RenderContext context) {
		
		// Check bounds
		XYRect bounds = this.bounds;
		if (!XYRect.intersects(bounds, context.scaledBounds)) {
			return;
		}
		
		RectF rect = toDeviceRect(bounds, context);
		
		Canvas canvas = context.canvas;
		Paint paint = context.paint;
		
		// Reset data
		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		
		if (style != null) {
			
			applyStyle(paint, context);
			
			if (hasFlag('\u0004')) {
				return;
			}
		}
		
		canvas.save();
		try {
			
			if (this.image == null || this.image.getBitmap() == null) {
				
				// Draw missing image bounds
				
				if ((this.flags & 1) == 0) {
					
					// Image area
					paint.setColor(Color.LTGRAY);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint);
					
				} else  {
					
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, paint);
					
					paint.setColor(Color.GRAY);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					canvas.drawRect(rect, paint);
					
					paint.setColor(Color.RED);
					canvas.drawLine(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1, paint);
					canvas.drawLine(rect.left + 1, rect.bottom - 1, rect.right - 1, rect.top + 1, paint);
				}
				
			} else {
				
				// Draw image
				
				float scale = ((float)context.scaleNumerator / context.scaleDenominator);
				
				// Set clipping
				RectF clipRect = null;
				if (this.clipBounds != null) {
					
					clipRect = this.clipBounds.toRectF();
					clipRect.left = clipRect.left * scale + context.offsetX;
					clipRect.top = clipRect.top * scale + context.offsetY;
					clipRect.right = clipRect.right * scale + context.offsetX;
					clipRect.bottom = clipRect.bottom * scale + context.offsetY;
				}
				
				// Set clip paths
				if (this.clipPaths != null) {
					
					Matrix matrix = new Matrix();
					matrix.setScale(scale, scale);
					matrix.postTranslate(context.offsetX, context.offsetY);
					Path path = new Path();
					int pathCount = this.clipPaths.length;
					for (int i = 0 ; i < pathCount ; i++) {
						
						this.clipPaths[i].transform(matrix, path);
						canvas.clipPath(path);
					}
				}
				
				ImageElement maskLayer = getFirstImage();
				
				if (maskLayer == null || maskLayer.image == null ||
						maskLayer.image == null || maskLayer.image.getBitmap() == null) {
					
					// Draw original image, i.e. have no luminosity mask
					
					Matrix matrix = new Matrix();
					computeMatrix(image, rect, this.colorMatrix, context, matrix);
					
					if (clipRect != null) {
						canvas.clipRect(clipRect);
					}
					
					if ((this.flags & 2) == 2) {
						
						Bitmap bitmap = Bitmap.createBitmap(image.getBitmap()
								, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
						BitmapShader bitmapShader = new BitmapShader(bitmap
								, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						paint.setStyle(Paint.Style.FILL);
						paint.setShader(bitmapShader);
						
						canvas.drawRect(rect, paint);
						
						paint.setShader(null);
						bitmap.recycle();
						
					} else {
                        if (image.colorMatrix != null) {
                            applyColorFilter(paint, image.colorMatrix);
                            canvas.drawBitmap(image.getBitmap(), matrix, paint);
                            applyColorFilter(paint, null);
                        } else {
                            synchronized (image) {
                                synchronized (image.getBitmap()) {
                                    canvas.drawBitmap(image.getBitmap(), matrix, paint);
                                }
                            }
                        }
					}
					
				} else {
					
					drawTiled(context, rect, clipRect, maskLayer);
				}
			}
			
		} catch (Exception e) {
		}
		
		canvas.restore();
	}
};
