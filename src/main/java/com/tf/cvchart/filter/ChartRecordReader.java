/*
 * Rebuilds a ChartDocument from the record stream of a chart embedded in a binary spreadsheet,
 * reading record by record into a fixed buffer inherited from RecordStream. parse resets the
 * stream state, and readChartRecord walks the top-level records, handing each known type to a
 * reader that fills one model object. A reader for a nested block reads its own header, steps with
 * readRecord through its child records until the 0x1034 record that closes the block, and returns
 * with that record still current, so the caller's next readRecord moves past it. Fill-effect bytes
 * split across several records are gathered into a BinaryDataRecord and turned into a drawing
 * shape only when the block ends. Palette colors go through getColorIndex, which works differently
 * for BIFF7 input, and processDocForEarlier fills in the default text groups once the stream is
 * read.
 */
package com.tf.cvchart.filter;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.CellTable;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartAxisSet;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.ChartAxisGroup;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartLegendEntry;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.SeriesKey;
import com.tf.cvchart.doc.rec.BinaryDataRecord;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ChartFlagsRecord;
import com.tf.cvchart.doc.rec.ChartFormatRecord;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.ColorPaletteRecord;
import com.tf.cvchart.doc.rec.TextPropertiesRecord;
import com.tf.cvchart.doc.rec.FontIndexRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.FlagRec;
import com.tf.cvchart.doc.rec.ScaleRec;
import com.tf.cvchart.doc.rec.IntPairRec;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.ShortPairRec;
import com.tf.cvchart.doc.rec.RawDataRecord;
import com.tf.cvchart.doc.rec.RectRecord;
import com.tf.cvchart.doc.rec.OnePairRec;
import com.tf.cvchart.doc.rec.SheetIdRec;
import com.tf.cvchart.doc.rec.SheetIdRec2;
import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.SeriesInfoRecord;
import com.tf.cvchart.doc.rec.SeriesLinkRecord;
import com.tf.cvchart.doc.rec.SeriesListRecord;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.ShortValueRecord;
import com.tf.cvchart.doc.rec.ChartOptions;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.rec.TextPropertiesRecord;
import com.tf.cvchart.doc.rec.TextRecord;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.UnitRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.doc.rec.SheetIdRec3;
import com.tf.cvchart.doc.rec.SheetIdRec4;
import com.tf.cvchart.doc.rec.SheetIdRec5;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.filter.FormulaMapper;
import com.tf.spreadsheet.filter.FormulaTables;
import com.tf.spreadsheet.filter.biff.FormulaParser;
import com.tf.spreadsheet.filter.biff.RecordStream;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

/**
 * read chart object from ms excel binary file.
 */
public class ChartRecordReader extends RecordStream {

	/** chart document */
	public ChartDocument chartDoc;

	/**
	 * Selects the slot of the value cache that readNumber and readLabel write into; readSIIndex
	 * sets it, and cells read while it is above 3 are dropped.
	 */
	private int sheetIndex = 0;

	/** Document Session */
	private DocumentSession session;

	/** drawing group container */
	private DrawingContainer dggContainer;

	/** drawing container */
	private DrawingContext dgContainer;
	
	/** is biff7 or not */
	private boolean isBIFF7;
	
	/** workbook of this chart */
	private WorkbookDocument book;
	
	/** sheet which this chart located */
	private Worksheet sheet;
	
	/** a parser for formula which this chart object uses */
	private FormulaParser formulaParser;
	
	private int chartShapeOBJID;

	/**
	 * Gets one ContextCode entry each time a 0x0859 record is met, so the same code can appear
	 * several times; callers read it through getUnSupportedList after parse.
	 */
	private Vector unSupportedList;
	
	/**
	 * constructor. create a new chart record reader.
	 *
	 * @param session Document Session
	 * @param dggContainer drawing group container
	 * @param dgContainer drawing container
	 * @param book workbook of this chart
	 * @param sheet sheet which this chart located
	 * @param isBIFF7 is biff7 or not
	 */
	public ChartRecordReader(DocumentSession session, DrawingContainer dggContainer, DrawingContext dgContainer, WorkbookDocument book, Worksheet sheet, boolean isBIFF7) {
		this.session = session;
		this.dggContainer = dggContainer;
		this.dgContainer = dgContainer;
		this.isBIFF7 = isBIFF7;
		// The record buffer is sized by format, larger for non-BIFF7 input; readGelFrameData and
		// readWrapGelFrameData copy straight out of it.
		m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
		this.book = book;
		this.sheet = sheet;
		// The formula parser gets the same workbook and format flag, so readAI turns link formulas
		// into token bytes in the book's own dialect.
		this.formulaParser = new FormulaParser(book, isBIFF7);

		unSupportedList = new Vector(1);
	}
	
	/**
	 * get unsupported feature list
	 * 
	 * @return unsupported feature list
	 */
	public Vector getUnSupportedList() {
		// Returns the field itself, so entries added by later parse calls on this reader show up
		// in a list already handed out.
		return unSupportedList;
	}
	
	
	/**
	 * initialize this record stream.
	 * <p>this method is for re-use of instance.
	 *
	 * @param istream
	 * @param decryptSource
	 */
	protected void init(InputStream istream, byte[] decryptSource) {
		// Resets offset, current record type and length, so the first loop test in readChartRecord
		// sees type 0 and only loads the first real record; this lets one instance parse several
		// chart streams in turn.
		m_istream = istream;
		m_decryptSource = decryptSource;
		m_nOffset = 0;
		m_nRecordType = 0;
		m_nRecordLength = 0;
	}

	/**
	 * read chart from excel binary.
	 *
	 * @param istream InputStream from which chart is read.
	 * @param decryptSource An array used when the stream is encrypted. null if not encrypted.
	 */
	public ChartDocument parse(InputStream istream, byte[] decryptSource) {
		
		init(istream, decryptSource);
		
		try {
			// A new document is made on every call, bound to the sheet given at construction;
			// whatever was filled in before an exception stays in it and is returned.
			chartDoc = new ChartDocument(sheet);
			readChartRecord();
			processDocForEarlier();
			
		} catch (OutOfMemoryError err) {
			// Out-of-memory is only logged: the stream is not drained, and the partly built
			// document is returned.
			TFLog.trace(TFLog.Category.CALC, err.getMessage(), err);
		} catch (Exception e) {
			// skip the rest of the chart stream up to its EOF record
		    while (m_nRecordType != 0x000A) {
		        // Draining ends at the EOF record or at the first read failure, so the stream is
		        // left past this chart's records whenever it can still be read.
		        try {
		            this.readRecord();
		        } catch (IOException ioe) {
		            break;
		        }
		    }
			// The exception is logged only after draining, and the caller still receives the
			// document built so far.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}

		return chartDoc;
	}
	
	/**
	 * process some default objects.
	 */
	protected void processDocForEarlier() {
		// Makes sure both default-text groups exist: a missing one is copied from the other. If
		// both are absent, the main group is first built by createDefaultTextDoc with id 2, and
		// the second block then copies it into primaryAxisGroup.
		if (chartDoc.mainAxes == null) {
			if (chartDoc.primaryAxisGroup != null) {
				chartDoc.mainAxes = (ChartAxisGroup)chartDoc.primaryAxisGroup.copyRecord(chartDoc);
			} else {
				chartDoc.mainAxes = createDefaultTextDoc((short) 2);
			}
		}

		if (chartDoc.primaryAxisGroup == null) {
			if (chartDoc.mainAxes != null) {
				chartDoc.primaryAxisGroup = (ChartAxisGroup)chartDoc.mainAxes.copyRecord(chartDoc);
			} else {
				chartDoc.mainAxes = createDefaultTextDoc((short) 3);
			}
		}
	}

	/**
	 * create temporary default text.
	 * 
	 * @param axesType id of the default text
	 * @return ChartAxisGroup object
	 */
	private ChartAxisGroup createDefaultTextDoc(short axesType) {
		// Builds a group with the given id whose data label has a fixed-option text record and a
		// new ToggleRecord as font data, so the label and its font record are both present.
		ChartAxisGroup textInfo = new ChartAxisGroup(chartDoc, new ShortValueRecord(axesType), new ChartDataLabel(chartDoc, new AxisFormatRec((short) 0x2B50)));
		textInfo.dataLabel.valueData = new ToggleRecord();
		return textInfo;
	}

	
	/**
	 * get color index from color.
	 *
	 * @param rgb rgb color.
	 * @param colorIndex logical color index.
	 * @return palette color index
	 */
	protected short getColorIndex(int rgb, int colorIndex) {
		// For BIFF7 the palette index comes from looking up the RGB value in the workbook's format
		// table, with 39 used when the color is not found; the logical index passed in is not
		// used.
		if (isBIFF7) {
			colorIndex = (short) book.getFormatTable().findIndexByRgb(rgb);
			if (colorIndex == -1) {
				colorIndex = 39;
			}
		} else {
			// Non-BIFF7 indices of 8 and above are shifted down by 8 first; for example 10 becomes
			// 2, and the result is biffFuncMap[2].
			if (colorIndex >= 8) {
				colorIndex -= 8;
			}
			// A value still outside the table is replaced before the lookup: by slot 0 when the
			// shifted value is 0x45 or 0x47, by slot 1 otherwise. An input of 0x4D, for example,
			// is shifted to 0x45 and then compared.
			if (colorIndex < 0 || FormulaTables.biffFuncMap.length <= colorIndex) {
				if (colorIndex == 0x45 || colorIndex == 0x47) {
					colorIndex = 0;
				} else {
					colorIndex = 1;
				}
			}
			colorIndex = FormulaTables.biffFuncMap[colorIndex];
		}
		return (short) colorIndex;
	}

	/**
	 * get line weight from line weight code.
	 *
	 * @param lineWeight line weight code. 0xFFFF is treated as -1.
	 * @return line weight.
	 */
	protected byte getLineWeight(int lineWeight) {
		// The 16-bit code 0xFFFF becomes -1, and every code is shifted up by one to index
		// versionBytes, so -1 reads entry 0 and code 0 reads entry 1.
		if (lineWeight == 0xFFFF) {
			lineWeight = -1;
		}
		return FormulaTables.versionBytes[lineWeight + 1];
	}

	/**
	 * get area pattern. in BIFF7, pattern 0 is read as 1.
	 *
	 * @param pattern area pattern.
	 * @return area pattern.
	 */
	protected short getAreaPtttern(short pattern) {
		// Only BIFF7 pattern 0 changes, to 1; every other pattern and all non-BIFF7 patterns are
		// returned as given.
		if (isBIFF7) {
			switch (pattern) {
				case 0: pattern = 1; break;
				default: break;
			}
		}
		return pattern;
	}

	
	/**
	 * read chart record.
	 */
	protected void readChartRecord() throws IOException {
		
		// The filter reader is created on the first drawing record and reused for any later
		// drawing records in the same stream.
		ChartFilterReader filterReader = null;
		// Records before the first 0x1002 are ignored; from that record on, every record up to the
		// EOF record 0x000A is dispatched.
		boolean entered = false;

		// Each pass handles the current record, then reads the next one. Nested readers called
		// from the switch consume their own child records and leave their closing record current,
		// which the readRecord at the bottom steps over.
		while (m_nRecordType != 0x000A) {

			if (!entered && m_nRecordType == 0x1002) {
				entered = true;
			}
			
			if (entered) {
				switch (m_nRecordType) {
				
					case 0x00A0:
						readSCL(chartDoc.dataLabels.scale);
						break;

					//Chart MSO drawing
					case 0x00EC:
						// Drawing records are handled only when a drawing group container was
						// supplied; otherwise they are passed over.
						if (dggContainer != null) {
							if (filterReader == null) {
								filterReader = new ChartFilterReader(this);
							}
							// The Escher container is built from the current record buffer before
							// grouping starts. It becomes the chart's settings object, which the
							// grouped records then fill.
							ChartData chartData = ChartFilterReader.createEscherContainer(dggContainer, m_bBuf);
							chartDoc.chartSettings = chartData;
							assert(filterReader.reader.biffReader.m_nRecordType
									== 0x00EC) : "First record must be a MSODRAWING record.";						
	
							// readRecordGroups advances the shared stream through the
							// drawing-related records; each group is dispatched by its record
							// type, and unknown types are only logged.
							for (RecordGroup group : (List<RecordGroup>) filterReader.readRecordGroups()) {
								switch (group.recordType) {
	
									case 0x005D:
										ChartFilterReader.readFontRecord(group, chartData);
										break;
	
									case 0x00EC:
										ChartFilterReader.copyRecordData(group, chartData);
										break;
	
									case 0x01B6:
										ChartFilterReader.readTextStyle(group, chartData);
										break;
	
									default: TFLog.trace(TFLog.Category.CALC, String.format("unknown record type: %X", group.recordType));
								}
							} // end for
	
							// Shapes are read only after every group has been applied to
							// chartData.
							ChartFilterReader.readShapes(session, dgContainer, chartData);
						}
						break;

					case 0x0200:
						readDimensions();
						break;

					case 0x0203:
						readNumber();
						break;
						
					case 0x0204:
						readLabel();
						break;

					case 0x0850:
						// These data-label blocks are kept only when the document already has
						// records. The 0x0850 form reads its header record first; the 0x086A form
						// passes the current record to the body loop, which reads it as a
						// wrapper-parent record.
						if (chartDoc.countRecords() > 0) {
							DataSeries dataSeries = new DataSeries(chartDoc);
							readDataLabelDoc(dataSeries, true);
							chartDoc.addRecord(dataSeries);
						}
						break;

					case 0x0859: {
						// The record's contents are not parsed; only the marker is added.
						unSupportedList.add(ContextCode.UNSUPPORTED_CHART_RECORD);
						break;
					}

					case 0x0862: {
						// Skips a 16-byte prefix and reads a short. -1 means there is no value;
						// any other token is mapped with FormulaMapper and written to the sheet's
						// lastRowIndex.
						skip(0x0010);
						short ref = (short) readShort();
						if (ref != -1) {
							byte mapped = FormulaMapper.mapBiffToken(ref);
							sheet.lastRowIndex = mapped;
						}
						break;
					}

					case 0x086A:
						if (chartDoc.countRecords() > 0) {
							DataSeries dataSeries = new DataSeries(chartDoc);
							readDataLabelDoc(dataSeries, false);
							chartDoc.addRecord(dataSeries);
						}
						break;

					case 0x1002:
						// The record that turns on dispatching also carries the chart rectangle.
						readChartRec(chartDoc.dataLabels.chartRect);
						break;

					case 0x1003: //chart, series
						readSeries();
						break;

					case 0x1024:
						readDefaulText4Chart(chartDoc);
						break;

					case 0x1025: { //Chart Text
						// Top-level texts are routed by the state of their object link: state 1
						// becomes the title and state 4 an axis text or overlay. Texts with no
						// link or another state are read and dropped.
						ChartDataLabel dataLabel = new ChartDataLabel(chartDoc);
						readText(dataLabel);
						FlagRec objLink = dataLabel.position;
						if (objLink != null) {
							switch (objLink.state) {
								case 1:
									chartDoc.title = dataLabel;
									break;
									
								case 4:
									// A state-4 text whose param1 is below the number of plain
									// entries is added as an axis text. Any other becomes an
									// overlay, after getting a default frame and font record if
									// its block had none.
									if (objLink.param1 < chartDoc.countPlainEntries()) {
										chartDoc.addAxis(dataLabel);
									} else {
										if (dataLabel.textInfo == null) {
											dataLabel.textInfo = AxisFormat.createDefault(chartDoc);
										}
										if (dataLabel.valueData == null) {
											dataLabel.valueData = new ToggleRecord();
										}
										chartDoc.addOverlay(dataLabel);
									}
									break;

								default:
									break;
							}
						}
						break;
					}
					
					case 0x1032: {
						// The frame block is read in full, fill effect included, and replaces any
						// earlier frame on the document's labels.
						AxisFormat dataLabelDoc = new AxisFormat(chartDoc);
						readFrame(dataLabelDoc);
						chartDoc.dataLabels.frame = dataLabelDoc;
						break;
					}

					case 0x1041: //chart, chart group
						readChartGroup();
						break;

					case 0x1044:
						readShtProps(chartDoc.chartOptions);
						break;

					case 0x1046: //chart, axis used
						readAxesUsed(chartDoc.dimensions);
						break;

					case 0x1063: {
						// The data table block is read in full and replaces the document's wall.
						ChartDataTable dataTable = new ChartDataTable(chartDoc);
						readDataTable(dataTable);
						chartDoc.wall = dataTable;
						break;
					}

					case 0x1064: //chart, plot growth
						readPlotGrowth(chartDoc.dataLabels.plotGrowth);
						break;

					case 0x1065:
						// Changes the cache slot used by the number and label records that follow.
						readSIIndex();
						break;

					default:
						break;
				}
			}
			readRecord();
		}
	}

	/**
	 * read chart record.
	 * 
	 * @param rect rectagle.
	 */
	protected void readChartRec(RectRecord rect) {
		// Reads four 32-bit values. The first two are stored as read; the last two are divided by
		// 65536 with integer division, so 196608 (0x00030000) gives 3 and any fraction is dropped.
		int x = readInt();
		int y = readInt();
		int width = readInt();
		int height = readInt();

		rect.left = x;
		rect.top = y;
		rect.right = width / 65536;
		rect.bottom = height / 65536;
	}

	/**
	 * read scl record.
	 * 
	 * @param zoom zoom rectangle.
	 */
	protected void readSCL(OnePairRec zoom) {
		// Numerator and denominator are stored as read into x and y.
		short numerator = (short) readShort();
		short denominator = (short) readShort();

		zoom.x = numerator;
		zoom.y = denominator;
	}

	/**
	 * read plot growth record.
	 * 
	 * @param growth growth of chart.
	 */
	protected void readPlotGrowth(IntPairRec growth) {
		int horizontal = readInt();
		int vertical = readInt();

		growth.first = horizontal;
		growth.second = vertical;
	}

	/**
	 * read line format.
	 *
	 * @param lineInfo
	 */
	protected void readLineFormat(FormatRecord2 lineInfo) {
		// Field order is RGB, then two codes, option bits and a logical color index. The first
		// code goes to linePattern and the second to lineWeight.
		int foreColor = readRGB();
		short weight = (short) readShort();
		short style = (short) readShort();
		short options = (short) readShort();
		short index = (short) readShort();

		lineInfo.color = foreColor;
		// In BIFF7 the pattern code 5 is stored as 0; every other code is kept.
		if (weight == 5 && isBIFF7) {
			weight = 0;
		}
		lineInfo.linePattern = weight;
		lineInfo.lineWeight = style;
		// isAuto comes from bit 0 and isDraw from bit 2 of the options.
		lineInfo.isAuto = GeometryMath.isBitSet(options, (short) 1, 0);
		lineInfo.isDraw = GeometryMath.isBitSet(options, (short) 4, 2);

		// The palette index is resolved from the RGB value and the logical index together; see
		// getColorIndex.
		lineInfo.lineColorIndex = getColorIndex(foreColor, index);
	}

	/**
	 * read area format.
	 *
	 * @param shapeDoc
	 */
	protected void readAreaFormat(BorderRecord shapeDoc) {
		// Both RGB colors come first, then pattern, options and two logical indices. Foreground
		// and background RGB go to rowIndex and columnIndex, the pattern after BIFF7 adjustment to
		// rowSpan, and the resolved palette indices to colSpan and level.
		int foreColor = readRGB();
		int backColor = readRGB();
		short pattern = (short) readShort();
		short options = (short) readShort();
		short foreIndex = (short) readShort();
		short backIndex = (short) readShort();

		shapeDoc.rowIndex = foreColor;
		shapeDoc.columnIndex = backColor;
		shapeDoc.rowSpan = getAreaPtttern(pattern);
		shapeDoc.enabled = GeometryMath.isBitSet(options, (short) 0x01, 0);
		shapeDoc.dirty = GeometryMath.isBitSet(options, (short) 0x02, 1);

		shapeDoc.colSpan = getColorIndex(foreColor, foreIndex);
		shapeDoc.level = getColorIndex(backColor, backIndex);
	}

	/**
	 * read fill effect format.
	 *
	 * @param effect
	 * @param binary
	 */
	protected void readFillEffectFormat(ShapeRecord effect, BinaryDataRecord binary) throws IOException {
		// The gathered bytes are read as one Escher record and cast to an options record; any
		// other record type makes the cast throw, and parse catches that.
		RoBinary roBinary = RoBinary.wrap(binary.data);
		InputStream recordStream = roBinary.openStream();
		MsofbtOPT optRecord = (MsofbtOPT) new RecordReader(recordStream, roBinary, session).readRecord();
		DefaultShape shape = new DefaultShape();
		// Properties are converted onto a temporary shape, the stream is closed, and the
		// properties are then copied into a second shape bound to the drawing container.
		RecordConverter.convertOpt(optRecord, shape, session);
		recordStream.close();
		DefaultShape tshape = new DefaultShape();
		tshape.putAllFrom(shape);
		tshape.setContainer(dgContainer);
		effect.shape = tshape;
	}

	/**
	 * read attach label information.
	 * 
	 * @param ai attach label information.
	 */
	protected void readAI(FormatRecord ai) {
		// Field order is link type, reference type, options, number-format index, then the formula
		// length and the formula bytes.
		byte linkType = (byte) readByte();
		byte referenceType = (byte) readByte();
		short options = (short) readShort();
		short indexNumFmt = (short) readShort();
		// The formula length is read through readShort at the current offset, and the parser is
		// handed the buffer from that same offset up to the record length.
		short byteLen = (short) readShort(m_nOffset);
		byte[] notUsed = formulaParser.parse(m_bBuf, m_nOffset, m_nRecordLength);
		// A zero length and a null parse result both leave the format with null data.
		if ((byteLen == 0) || (notUsed == null)) {
			notUsed = null;
		}
		ai.type = linkType;
		ai.flagValue = referenceType;
		ai.setOptions(options);
		ai.startIndex = indexNumFmt;
		ai.count = byteLen;
		ai.setData(notUsed);
	}

	/**
	 * read attach label information.
	 * 
	 * @param chartPlot Object which has chart's series's formats.
	 */
	protected void readAI(ChartPlot chartPlot) {		
		// Reads the same fields as the other overload. The link type picks the target: 0 the
		// default format, 1 fill, 2 line, 3 text; other link types are read and dropped.
		byte linkType = (byte) readByte();
		byte referenceType = (byte) readByte();
		short options = (short) readShort();
		short indexNumFmt = (short) readShort();
		short byteLen = (short) readShort(m_nOffset);
		byte[] notUsed = formulaParser.parse(m_bBuf, m_nOffset, m_nRecordLength);
		if ((byteLen == 0) || (notUsed == null)) {
			notUsed = null;
		}
		switch (linkType) {
			case 0:
				chartPlot.defaultFormat.type = linkType;
				chartPlot.defaultFormat.flagValue = referenceType;
				chartPlot.defaultFormat.setOptions(options);
				chartPlot.defaultFormat.startIndex = indexNumFmt;
				chartPlot.defaultFormat.count = byteLen;
				chartPlot.defaultFormat.setData(notUsed);
				break;
			case 1:
				chartPlot.formatFill.type = linkType;
				chartPlot.formatFill.flagValue = referenceType;
				chartPlot.formatFill.setOptions(options);
				chartPlot.formatFill.startIndex = indexNumFmt;
				chartPlot.formatFill.count = byteLen;
				chartPlot.formatFill.setData(notUsed);
				break;
			case 2:
				chartPlot.formatLine.type = linkType;
				chartPlot.formatLine.flagValue = referenceType;
				chartPlot.formatLine.setOptions(options);
				chartPlot.formatLine.startIndex = indexNumFmt;
				chartPlot.formatLine.count = byteLen;
				chartPlot.formatLine.setData(notUsed);
				break;
			case 3:
				chartPlot.formatText.type = linkType;
				chartPlot.formatText.flagValue = referenceType;
				chartPlot.formatText.setOptions(options);
				chartPlot.formatText.startIndex = indexNumFmt;
				chartPlot.formatText.count = byteLen;
				chartPlot.formatText.setData(notUsed);
				break;
			default:
				break;
		}
	}
	
	/**
	 * read text record in series.
	 * 
	 * @param textRecord text information of custom legent text record.
	 */
	protected void readSeriesText(TextRecord textRecord) {		
		// BIFF7 text is read as a byte string and later formats as Unicode; the length is stored
		// next to the text, narrowed to a byte.
		short id = (short) readShort();
		String text;
		if (isBIFF7) {
			text = readString();
		} else {
			text = readUnicode();
		}
		textRecord.reserved = id;
		textRecord.length = (byte) text.length();
		textRecord.setText(text);
		
	}

	/**
	 * read parent series.
	 * @param serToCrtRecord the cluster information of the source data series
	 */
	protected void readSerToCrt(IndexRecord serToCrtRecord) {		
		serToCrtRecord.index = (short) readShort();
	}

	/**
	 * read parent series.
	 *
	 * @param serParentRecord the old number of the source data series
	 */
	protected void readSerParent(IndexRecord serParentRecord) {		
		serParentRecord.index = (short) readShort();
	}
	
	/**
	 * read auxiliary series.
	 * @param errorInfo error bar information.
	 */
	protected void readSerAuxErrBar(DataFormat errorInfo) {	
		// Reads error-bar type, source type and an end-cap byte, skips one byte, then a double and
		// a short. Only an end-cap byte of exactly 1 sets the flag.
		byte errorBarType = (byte) readByte();
		byte sourceType = (byte) readByte();	
		byte calcEndCap = (byte) readByte();
		boolean showEndCap = (calcEndCap == 1);
		skip(1);
		double value = readDouble();
		short sign = (short) readShort();
		errorInfo.byteA = errorBarType;
		errorInfo.byteB = sourceType;
		errorInfo.flag = showEndCap;
		errorInfo.doubleValue = value;
		errorInfo.shortValue = sign;
	}

	/**
	 * read auxiliary series.
	 * @param auxSerRec trend line information.
	 */
	protected void readSerAuxTrend(SerAuxTrendRecord auxSerRec) {		
		// Field order is type, order, intercept, two flag bytes and two doubles; each flag is true
		// only when its byte is exactly 1.
		byte trendLineType = (byte) readByte();
		byte order = (byte) readByte();
		
		double intercept;
		try {
			// If readDouble throws NumberFormatException the intercept becomes NaN, and reading
			// goes on with the next field.
			intercept = readDouble();
		} catch (NumberFormatException nb) {
			intercept = Double.NaN;
		}
		byte hasIntercept = (byte) readByte();
		
		boolean intercepted = (hasIntercept == 1);
		
		byte displayEquation = (byte) readByte();
		
		boolean displayRSquared = (displayEquation == 1);
		double forecastedUnits = readDouble();
		double backcastedUnits = readDouble();

		auxSerRec.trendLineType = trendLineType;
		auxSerRec.order = order;
		auxSerRec.intercept = intercept;
		// The first flag byte is stored as showEquation and the second as showRSquared.
		auxSerRec.showEquation = intercepted;
		auxSerRec.showRSquared = displayRSquared;
		auxSerRec.forecast = forecastedUnits;
		auxSerRec.backcast = backcastedUnits;
	}
	
	/**
	 * read a chart's flag record.
	 * 
	 * @param props a chart's flag.
	 */
	protected void readShtProps(ChartOptions props) {		
		// An options short is followed by one byte that sets how empty cells are handled.
		short option = (short) readShort();
		byte emptyCellBehav = (byte) readByte();
		props.options = option;
		props.emptyCells = emptyCellBehav;
	}

	
	/**
	 * read a chart's position record. size, location.
	 * 
	 * @param pos a chart's position.
	 */
	protected void readPos(ShortPairRec pos) {		
		// Two shorts and four ints are stored in order into left, right and extra1 to extra4.
		short top = (short) readShort();
		short left = (short) readShort();
		int width = readInt();
		int height = readInt();
		int x = readInt();
		int y = readInt();

		pos.left = top;
		pos.right = left;
		pos.extra1 = width;
		pos.extra2 = height;
		pos.extra3 = x;
		pos.extra4 = y;

	}

	/**
	 * read chart's font index record.
	 * 
	 * @param rtp font index.
	 */
	protected void readFontx(ToggleRecord rtp) {
		// Indices above 4 are lowered by one and the rest are kept, so 3 stays 3, 4 stays 4, 5
		// becomes 4 and 6 becomes 5.
		int fontIndex = (short) readShort();
		// if font index is 4, leave it to 4.
		// if greater than 4, subtract 1.
		rtp.index = (short) ((fontIndex > 4) ? fontIndex - 1 : fontIndex);
	}

	/**
	 * read a chart's rich text runs record.
	 * 
	 * @param dataLabel attached label.
	 */
	protected void readAlRuns(ChartDataLabel dataLabel) {
		
		// The stored count includes a trailing run that is not kept: a count of 3 gives two
		// StyleRuns, and a count of 1, 0 or below gives an empty array.
		short nRun = (short) readShort();
		int runCount = Math.max(0, nRun - 1);
		StyleRun[] objs = new StyleRun[runCount];
		
		// Each run is an offset followed by a font index, with the same above-4 adjustment as
		// readFontx.
		for (short i = 0; i < runCount; i++) {
			int offset = readShort();
			int fontIndex = readShort();
			if (fontIndex > 4) {
				fontIndex--;
			}
			
			objs[i] = new StyleRun((short) offset, (short) fontIndex);
		}
		
		//skip last font:
		skip(4);

		// The label's runs are replaced, not merged; the 4 bytes of the trailing run were skipped
		// just before.
		dataLabel.richText = objs;
	}
	
	/**
	 * read related object of chart.
	 * 
	 * @param objLink related object of chart.
	 */
	protected void readObjectLink(FlagRec objLink) {
		// Three shorts go to state, param1 and param2; readChartRecord and readChartGroup route
		// texts by state, and readChartRecord also compares param1.
		short parentId = (short) readShort();
		short axisRef = (short) readShort();
		short detailId = (short) readShort();

		objLink.state = parentId;
		objLink.param1 = axisRef;
		objLink.param2 = detailId;
	}

	/**
	 * read axis using information for chart item.
	 * 
	 * @param usage axis using information.
	 */
	protected void readAxesUsed(UnitRecord usage) {
		short count = (short) readShort();
		usage.value = count;
	}
	
	/**
	 * read category series range.
	 * 
	 * @param seriesRange category series range.
	 */
	protected void readCatSerRange(LegendRecord seriesRange) {		
		// Three shorts are stored as read, and bits 0 to 2 of the options become three flags.
		short min = (short) readShort();
		short max = (short) readShort();
		short majorTickCnt = (short) readShort();
		short options = (short) readShort();

		seriesRange.colorIndex = min;
		seriesRange.lineStyle = max;
		seriesRange.lineWidth = majorTickCnt;
		seriesRange.autoColor = GeometryMath.isBitSet(options, (short) 0x01, 0);
		seriesRange.filled = GeometryMath.isBitSet(options, (short) 0x02, 1);
		seriesRange.smoothLine = GeometryMath.isBitSet(options, (short) 0x04, 2);
	}
	
	/**
	 * read chart's axis info record.
	 * 
	 * @param axisInfo axis info.
	 */
	protected void readAxcExt(ChartSettingsRecord axisInfo) {
		
		// Fields read through readUnsignedShort stay positive above 32767. The low eight bits of
		// the last short become eight flags, bit 0 in showLine up to bit 7 in reverse.
		int minCategory = readUnsignedShort();
		int maxCategory = readUnsignedShort();
		int majorTickCnt = readUnsignedShort();
		short majorUnitType = (short) readShort();
		int majorUnit = readUnsignedShort();
		short minorUnitType = (short) readShort();
		short baseUnitType = (short) readShort();
		int options = readUnsignedShort();
		short plotCrossTickType = (short) readShort();

		axisInfo.startRow = minCategory;
		axisInfo.startCol = maxCategory;
		axisInfo.endRow = majorTickCnt;
		axisInfo.fontId = majorUnitType;
		axisInfo.count = majorUnit;
		axisInfo.format = minorUnitType;
		axisInfo.markerSize = baseUnitType;
		axisInfo.angle = options;
		axisInfo.showLine = GeometryMath.isBitSet(plotCrossTickType, (short) 0x01, 0);
		axisInfo.showMarker = GeometryMath.isBitSet(plotCrossTickType, (short) 0x02, 1);
		axisInfo.smooth = GeometryMath.isBitSet(plotCrossTickType, (short) 0x04, 2);
		axisInfo.shade = GeometryMath.isBitSet(plotCrossTickType, (short) 0x08, 3);
		axisInfo.showLabel = GeometryMath.isBitSet(plotCrossTickType, (short) 0x10, 4);
		axisInfo.explode = GeometryMath.isBitSet(plotCrossTickType, (short) 0x20, 5);
		axisInfo.invert = GeometryMath.isBitSet(plotCrossTickType, (short) 0x40, 6);
		axisInfo.reverse = GeometryMath.isBitSet(plotCrossTickType, (short) 0x80, 7);
	}
	
	/**
	 * @param id axis line id.
	 */
	protected void readAxisLineFormat(IndexRecord id) {
		// Stores the axis-line id in the given record; the axis readers use the overload below,
		// which returns the id.
		short axisId = (short) readShort();
		id.index = axisId;
	}

	/**
	 * @return axis line id.
	 */
	protected short readAxisLineFormat() {
		short axisId = (short) readShort();
		return axisId;
	}

	/**
	 * read tick information for the specified axis. 
	 * 
	 * @param tickInfo tick information for the specified axis.
	 */
	protected void readTick(TickRec tickInfo) {
		// Four type bytes, an RGB label color, 16 skipped bytes, then options, a logical color
		// index and a rotation short.
		byte major = (byte) readByte();
		byte minor = (byte) readByte();
		byte labels = (byte) readByte();
		byte background = (byte) readByte();
		int rgb = readRGB();
		skip(16);
		short options = (short) readShort();
		short colorIndex = (short) readShort();
		short override = (short) readShort();
		
		tickInfo.majorType = major;
		tickInfo.minorType = minor;
		tickInfo.labelPosition = labels;
		tickInfo.backMode = background;
		tickInfo.labelColor = rgb;

		tickInfo.isLabelRotationAuto = GeometryMath.isBitSet(options, (short) 0x0020, 5);
		tickInfo.isTextColorAuto = GeometryMath.isBitSet(options, (short) 0x0001, 0);
		tickInfo.isTextBackgroundAuto = GeometryMath.isBitSet(options, (short) 0x0002, 1);
		// Bits 2 to 4 of the options form the rotation type; options 0x0014 give (0x14 & 0x1C) >>
		// 2 = 5.
		tickInfo.labelRotationType = (byte) ((options & 0x001c) >> 2);

		tickInfo.colorIndex = getColorIndex(rgb, colorIndex);
		tickInfo.rotation = override;
	}

	/**
	 * read value category range for the value axis.
	 * 
	 * @param seriesRange value category range for the value axis.
	 */
	protected void readValueRange(ValueRangeRecord seriesRange) {
		
		// Five doubles, then options whose bits 0 to 7 fill the three auto flags, autoCross,
		// logScale, reversed and maxCross, in that order.
		double min = readDouble();
		double max = readDouble();
		double majorInterval = readDouble();
		double minorInterval = readDouble();
		double crossAt = readDouble();
		short options = (short) readShort();

		seriesRange.minimum = min;
		seriesRange.maximum = max;
		seriesRange.majorUnit = majorInterval;
		seriesRange.minorUnit = minorInterval;
		seriesRange.crossValue = crossAt;
		seriesRange.autoMinimum = GeometryMath.isBitSet(options, (short) 0x01, 0);
		seriesRange.autoMaximum = GeometryMath.isBitSet(options, (short) 0x02, 1);
		seriesRange.autoMajor = GeometryMath.isBitSet(options, (short) 0x04, 2);
		seriesRange.autoMinor = GeometryMath.isBitSet(options, (short) 0x08, 3);
		seriesRange.autoCross = GeometryMath.isBitSet(options, (short) 0x10, 4);
		seriesRange.logScale = GeometryMath.isBitSet(options, (short) 0x20, 5);
		seriesRange.reversed = GeometryMath.isBitSet(options, (short) 0x40, 6);
		seriesRange.maxCross = GeometryMath.isBitSet(options, (short) 0x80, 7);
	}

	/**
	 * read number format index.
	 * 
	 * @param markerType number format index holder.
	 */
	protected void readIFMT(MarkerRecord markerType) {
		short index = (short) readShort();
		markerType.id = index;
	}

	/**
	 * read a chart bar record.
	 * 
	 * @param bar a chart bar record.
	 */
	protected void readBar(ChartTypeOptionsRecord bar) {
		
		// Three shorts are stored as read into index, percent and flags.
		short barHeight = (short) readShort();
		short barOverlap = (short) readShort();		
		short options = (short) readShort();

		bar.index = barHeight;
		bar.percent = barOverlap;
		bar.flags = options;
	}

	/**
	 * read a chart line record.
	 * 
	 * @param line a chart line record.
	 */
	protected void readLine(ChartTypeStyleRecord line) {
		short options = (short) readShort();
		line.flags = options;
	}

	/**
	 * read a pie record.
	 * 
	 * @param pie a pie record.
	 */
	protected void readPie(ChartTypeSeriesRecord pie) {
		// Three shorts are stored as read into rows, columns and flags.
		short distPieFromCenter = (short) readShort();
		short rotationAngle = (short) readShort();
		short pieProp = (short) readShort();

		pie.rows = distPieFromCenter;
		pie.columns = rotationAngle;
		pie.flags = pieProp;
	}

	/**
	 * read a ChartTypeExt record.
	 * 
	 * @param bopPop a ChartTypeExt record.
	 */
	protected void readBopPop(ChartTypeExtRecord bopPop) {
		// A one-byte count, a byte where any nonzero value means visible, five shorts, a double
		// and a last short, all stored in order.
		byte nCust = (byte) readByte();
		boolean serLine = (((byte) readByte()) != 0);
		short options = (short) readShort();
		short defBopPop = (short) readShort();
		short plotType1 = (short) readShort();
		short plotType2 = (short) readShort();
		short gap = (short) readShort();
		double splitPos = readDouble();
		short numCustom = (short) readShort();

		bopPop.kind = nCust;
		bopPop.visible = serLine;
		bopPop.state = options;
		bopPop.width = defBopPop;
		bopPop.height = plotType1;
		bopPop.offset = plotType2;
		bopPop.count = gap;
		bopPop.value = splitPos;
		bopPop.extra = numCustom;
	}

	/**
	 * read a chart's custom bop pop record
	 * @param cBopPop chart's custom bop pop
	 */
	protected void readBopPopCustom(RawDataRecord cBopPop) {
		// A negative length is treated as 0 and gives an empty array; otherwise exactly that many
		// bytes are read one at a time.
		short cch = (short) readShort();
		if (cch < 0) {
			cch = 0;
		}
		byte[] rgb = new byte[cch];

		String output = "";
		String outputH = "";
		for (short i = 0; i < cch; i++) {
			rgb[i] = (byte) readByte();
			output += rgb[i] + " ";
			outputH += Integer.toHexString(rgb[i]) + " ";
		}

		cBopPop.id = cch;
		cBopPop.data = rgb;
	}
	
	/**
	 * read a chart/area record.
	 * 
	 * @param area a chart/area record.
	 */
	protected void readArea(TypeFlagsRecord area) {
		short options = (short) readShort();		
		area.flags = options;
	}

	/**
	 * read a chart radar record.
	 * 
	 * @param radar a chart radar record.
	 */
	protected void readRadar(ChartTypeLineRecord radar) {
		short options = (short) readShort();
		radar.flags = options;
	}

	/**
	 * read a chart radar-area record.
	 * 
	 * @param radarArea a chart radar-area record.
	 */
	protected void readRadarArea(ChartTypeBarRecord radarArea) {
		short size = (short) readShort();
		radarArea.flags = size;
	}

	/**
	 * read a chart's surface record.
	 * 
	 * @param surface a chart's surface record.
	 */
	protected void readSurface(ChartTypeStateRecord surface) {
		short options = (short) readShort();
		// Bits 0 and 1 of the options set primary and secondary.
		surface.primary = GeometryMath.isBitSet(options, (short) 0x01, 0);
		surface.secondary = GeometryMath.isBitSet(options, (short) 0x02, 1);	
	}

	/**
	 * read a scatter record.
	 * 
	 * @param scatter this scatter record.
	 */
	protected void readScatter(ChartTypeAxisRecord scatter) {
		// Two shorts are stored as read, and bits 0 to 2 of the options set enabled, reversed and
		// hidden.
		short percentage = (short) readShort();
		short bubbleScale = (short) readShort();
		short options = (short) readShort();

		scatter.first = percentage;
		scatter.second = bubbleScale;
		scatter.enabled = GeometryMath.isBitSet(options, (short) 0x01, 0);
		scatter.reversed = GeometryMath.isBitSet(options, (short) 0x02, 1);
		scatter.hidden = GeometryMath.isBitSet(options, (short) 0x04, 2);
	}

	/**
	 * read a 3D record.
	 * 
	 * @param dataRange a 3D record.
	 */
	protected void read3D(SeriesRecord dataRange) {
		// Seven shorts are stored in order into the rectangle, style, weight and options fields.
		short xrefSource = (short) readShort();
		short xrefSeries = (short) readShort();
		short yrefSource = (short) readShort();
		short yrefSeries = (short) readShort();
		short drefSource = (short) readShort();
		short drefSeries = (short) readShort();
		short cmrtSeries = (short) readShort();

		dataRange.left = xrefSource;
		dataRange.top = xrefSeries;
		dataRange.right = yrefSource;
		dataRange.bottom = yrefSeries;
		dataRange.style = drefSource;
		dataRange.weight = drefSeries;
		dataRange.options = cmrtSeries;
	}

	/**
	 * read a format of marker.
	 * 
	 * @param fmt a format of marker.
	 */
	protected void readMarkerFormat(TextFormatRecord fmt) {
		// Both RGB colors, marker type, options, two logical indices and an int size. Bits 0, 4
		// and 5 of the options give isAuto and the two hide flags.
		int foreColor = readRGB();
		int backColor = readRGB();
		short markerType = (short) readShort();
		short options = (short) readShort();
		short foreIndex = (short) readShort();
		short backIndex = (short) readShort();
		int sidx = readInt();
		fmt.foreColor = foreColor;
		fmt.backColor = backColor;
		fmt.markerType = markerType;
		fmt.isAuto = GeometryMath.isBitSet(options, (short) 0x01, 0);
		fmt.notShowBackColor = GeometryMath.isBitSet(options, (short) 0x10, 4);
		fmt.notShowForeColor = GeometryMath.isBitSet(options, (short) 0x20, 5);
		fmt.foreColorIndex = getColorIndex(foreColor, foreIndex);
		fmt.backColorIndex = getColorIndex(backColor, backIndex);
		fmt.markerSize = sidx;
	}

	/**
	 * read a pie format.
	 * 
	 * @param ps a pie format.
	 */
	protected void readPieFormat(PointStyle ps) {
		short id = (short) readShort();
		ps.value = id;
	}

	/**
	 * read a ser fmt.
	 * 
	 * @param sf a ser fmt.
	 */
	protected void readSerFmt(OptionsRec sf) {
		short value = (short) readShort();
		sf.options = value;
	}

	/**
	 * read a chart's extra record.
	 * 
	 * @param evr a chart's extra value.
	 */
	protected void readExtra(VisibilityRecord evr) {
		// The box is visible only when the first byte is exactly 1; the second byte is kept as
		// kind.
		byte b = (byte) readByte();		
		boolean showBox = (b == 1);
		byte value = (byte) readByte();
		evr.visible = showBox;
		evr.kind = value;
	}

	/**
	 * read attached label record.
	 * 
	 * @param attachedLabel a record for attached label.
	 */
	protected void readAttachedLabel(ChartFlagsRecord attachedLabel) {
		short options = (short) readShort();
		attachedLabel.flags = options;
	}

	
	/**
	 * read chart's series line.
	 * 
	 * @return chart's series line information.
	 */
	protected SeriesKey readChartLine() {
		// The usage id comes first and decides, in readChartFormat, which key the line fills; the
		// line format follows in the same record.
		short lineUsage = (short) readShort();
		FormatRecord2 line = new FormatRecord2(); 
		readLineFormat(line);
		
		boolean resetLine = false;
		// Only usage 1 can reset the line. It is compared field by field with a FormatRecord2
		// built from (0, false, false), and a match, a pattern outside 0 to 8 or a weight outside
		// -1 to 2 resets the whole line.
		if (lineUsage == 1) {
			FormatRecord2 dropLine = new FormatRecord2((short) 0, false, false);
			boolean sameFormula = false;
			if (dropLine.hasLineColor() && line.hasLineColor()) {
				sameFormula = dropLine.lineColor.equals(line.lineColor);
			} else {
				sameFormula = (dropLine.lineColor == null) &&
						(line.lineColor == null);
			}
			boolean sameLine = 
					(dropLine.isAuto == line.isAuto)
					&& (dropLine.isDraw == line.isDraw)
					&& (dropLine.color == line.color)
					&& (dropLine.lineColorIndex == line.lineColorIndex)
					&& (dropLine.linePattern == line.linePattern)
					&& (dropLine.lineWeight == line.lineWeight)
					&& sameFormula;
			resetLine = sameLine || (line.linePattern < 0) || (8 < line.linePattern) || (line.lineWeight < -1) || (2 < line.lineWeight);
		}
		if (resetLine) {
			line.linePattern = 0;
			line.lineWeight = -1;
			line.isAuto = false;
		} else {
			// Without a reset, pattern and weight are clamped on their own while isAuto is kept:
			// pattern 9 becomes 0 and weight 3 becomes -1.
			if ((line.linePattern < 0) || (8 < line.linePattern)) {
				line.linePattern = 0;
			}
			if ((line.lineWeight < -1) || (2 < line.lineWeight)) {
				line.lineWeight = -1;
			}
		}

		SeriesKey legendLine = new SeriesKey(lineUsage, line);
		
		return legendLine;
	}

	/**
	 * read series list.
	 * @param seriesList series list.
	 */
	protected void readSeriesList(SeriesListRecord seriesList) {
		
		// A negative count is treated as 0 and gives an empty series array; the count is then set
		// again from the array length, so the two always agree.
		short cSer = (short) readShort();
		if (cSer < 0) {
			cSer = 0;
		}
		short[] rgSeries = new short[cSer];
		
		for (short i = 0; i < cSer; i++) {
			rgSeries[i] = (short) readShort();
		}

		seriesList.count = cSer;
		seriesList.series = rgSeries;
		
		seriesList.count = (short) rgSeries.length;
	}
	
	/**
	 * read dimensions. value cache records.
	 */
	protected void readDimensions() {
		// Two ints of row bounds and two shorts of column bounds; the trailing short is read only
		// to advance. The new cache replaces any earlier one, and number and label records are
		// stored only once a cache exists.
		int minRow = readInt();
		int maxRow = readInt();
		short minColumn = (short) readShort();
		short maxColumn = (short) readShort();
		readShort();
		
		CellTable cacheTable = new CellTable(minRow, minColumn, maxRow, maxColumn);
		chartDoc.valueCache = cacheTable;
	}

	/**
	 * read a series record which is selector of series.
	 */
	protected void readSIIndex() {
		// Number and label records are cached only while this value is at most 3.
		sheetIndex = (short) readShort();
	}

	/**
	 * read value.
	 */
	protected void readNumber() {
		// Row, column and cell-format id come before the value. The cell is stored only when a
		// cache exists and the slot index is at most 3; otherwise the record is read and dropped.
		short row = (short) readShort();
		short column = (short) readShort();
		short xfID = (short) readShort();
		double value = readDouble();
		if (chartDoc.valueCache != null) {
			if (sheetIndex <= 3) {
				chartDoc.valueCache.setNumberAt(sheetIndex, row, column, value, xfID);
			}
		}
	}

	/**
	 * read text.
	 */
	protected void readLabel() {
		short row = (short) readShort();
		short column = (short) readShort();
		short xfID = (short) readShort();
		String text;
		// BIFF7 labels are byte strings and later formats Unicode, each preceded by a 16-bit
		// character count.
		if (isBIFF7) {
			int cch = readShort();
			text = readString(cch);
		} else {
			int cch = readShort();
			text = readUnicode(cch);
		}

		if (chartDoc.valueCache != null) {
			if (sheetIndex <= 3) {
				chartDoc.valueCache.setTextAt(sheetIndex, row, column, text, xfID);
			}
		}
	}
	
	
	/**
	 * read frame record.
	 * 
	 * @param frameDoc frame information.
	 */
	protected void readFrameRec(ChartFormatRecord frameDoc) {
		// The frame type is stored as is, and setFromFlags takes the option bits.
		short rrtvType = (short) readShort();
		short options = (short) readShort();				
		frameDoc.format = rrtvType;
		frameDoc.setFromFlags(options);
	}
	
	/**
	 * read frame and its formats.
	 * @param dataLabelDoc frame information.
	 */
	protected void readFrame(AxisFormat dataLabelDoc) throws IOException {
		// The frame header comes from the current record; child records are then read up to the
		// block's closing record.
		readFrameRec(dataLabelDoc.frameRecord);
		
		BinaryDataRecord fillEffect = null;
		readRecord();
		while(m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
			
				// A 0x003C record extends fill-effect data begun by a 0x1066 record earlier in the
				// same frame.
				case 0x003C : {
					fillEffect.append(readGelFrameData());
					break;
				}
	
				case 0x1007 : {
					readLineFormat(dataLabelDoc.styleRecord);
					break;
				}
	
				case 0x100A : {
					readAreaFormat(dataLabelDoc.borderRecord);
					break;
				}
				
				case 0x103C : {
					ScaleRec picf = new ScaleRec();
					readPICF(picf);
					dataLabelDoc.labelRecord = picf;
					break;
				}
	
				// The first 0x1066 record starts the fill-effect buffer, and each chunk is
				// appended in stream order.
				case 0x1066 : {
					if (fillEffect == null) {
						fillEffect = new BinaryDataRecord();
					}
					fillEffect.append(readGelFrameData());
					break;
				}
	
				default: {
					break;
				}
			}
			readRecord();
		}
		
		// The gathered bytes are converted only after the whole frame is read, so data split over
		// several records is parsed as one.
		if (fillEffect != null) {
			ShapeRecord fillEffectDoc = new ShapeRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
			dataLabelDoc.titleRecord = fillEffectDoc;
		}
	}

	/**
	 * read series information.
	 */
	protected void readSeries() throws IOException {
		
		// Six header shorts are stored with the second and third swapped: the second goes to
		// valueType and the third to categoryCount.
		short ichartDataType = (short) readShort();
		short seriesElementCnt = (short) readShort();
		short elementType = (short) readShort();
		short seriesGroupCnt = (short) readShort();
		short phid = (short) readShort();
		short oid = (short) readShort();			
		
		ChartPlot series = new ChartPlot(chartDoc);
		SeriesInfoRecord dat = series.info;
		dat.categoryType = ichartDataType;
		dat.categoryCount = elementType;
		dat.valueType = seriesElementCnt;
		dat.valueCount = seriesGroupCnt;
		dat.bubbleType = phid;
		dat.bubbleSizeCount = oid;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x1006: {
					ChartAxisInfo dataFormatDoc = new ChartAxisInfo(chartDoc);
					readDataFormat(dataFormatDoc);
					// A data format with point index -1 applies to the whole series and becomes
					// its plot area; any other index is a per-point format added to the series.
					if (dataFormatDoc.position.pointIndex == -1) {
						series.plotArea = dataFormatDoc;
					} else {
						series.addSeries(dataFormatDoc);
					}
					break;
				}

				case 0x100D : {
					TextRecord textDoc = new TextRecord();
					readSeriesText(textDoc);
					series.header = textDoc; 
					break;
				}
				
				case 0x1043: {
					ChartLegendEntry legendEntry = new ChartLegendEntry(chartDoc);
					readLegendXn(legendEntry);
					series.addLabel(legendEntry);
					break;
				}
	
				case 0x1045: {
					readSerToCrt(series.areaInfo);
					break;
				}
				
				case 0x104A:  {
					IndexRecord aparent = new IndexRecord();
					readSerParent(aparent);
					series.legendInfo = aparent;
					break;
				}
				
				case 0x104B: {
					SerAuxTrendRecord ats = new SerAuxTrendRecord();
					readSerAuxTrend(ats);
					series.extraInfo = ats;
					break;
				}
				
				case 0x1051: {
					readAI(series);
					break;
				}
	
				case 0x105B: {
					DataFormat saebi = new DataFormat();
					readSerAuxErrBar(saebi);
					series.dataInfo = saebi;
					break;
				}
				
				default:
					break;
			}
			readRecord();
		} //while
		// The series joins the document only after its whole block is read, so a failure inside
		// the block leaves it out.
		chartDoc.addEntry(series);
	}


	/**
	 * read a data format record and its sub records.
	 * 
	 * @param axisInfo data format information.
	 */
	protected void readDataFormat(ChartAxisInfo axisInfo) throws IOException {
		// The second short is passed through setSeriesIndex; the others go straight into position
		// fields.
		short xi = (short) readShort();
		short yi = (short) readShort();
		short iss = (short) readShort();
		short cpt = (short) readShort();
		
		BinaryDataRecord fillEffect = null;
		
		axisInfo.position.pointIndex = xi;
		axisInfo.setSeriesIndex(yi);
		axisInfo.position.seriesNumber = iss;
		axisInfo.position.options = cpt;
		
		readRecord();
		
		while(m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				// Continuation chunks extend the fill-effect data started by an earlier 0x1066
				// record in this block.
				case 0x003C: {
					fillEffect.append(readGelFrameData());
					break;
				}
				case 0x1007: {
					FormatRecord2 line = new FormatRecord2();
					readLineFormat(line);
					axisInfo.formatRecord = line;
					break;
				}
				case 0x1009: {
					TextFormatRecord marker = new TextFormatRecord();
					readMarkerFormat(marker);
					axisInfo.textFormat = marker;
					break;
				}
				case 0x100A: {
					BorderRecord pattern = new BorderRecord();
					readAreaFormat(pattern);
					axisInfo.borderRecord = pattern;
					break;
				}
				case 0x100B: {
					PointStyle ps = new PointStyle();
					readPieFormat(ps);
					axisInfo.pointStyle = ps;
					break;
				}
				case 0x100C: {
					ChartFlagsRecord attachedLabel = new ChartFlagsRecord();
					readAttachedLabel(attachedLabel);
					axisInfo.flags = attachedLabel;
					break;
				}
				case 0x103C: {
					ScaleRec picf = new ScaleRec();
					readPICF(picf);
					axisInfo.labelFormat = picf;
					break;
				}
				case 0x105D: {
					OptionsRec sfr = new OptionsRec();
					readSerFmt(sfr);
					axisInfo.smoothFormat = sfr;
					break;
				}
				case 0x105F: {
					readExtra(axisInfo.layoutProps);
					break;
				}
				case 0x1066 : {
					// The first 0x1066 chunk creates the buffer, and later chunks append to it in
					// order.
					if (fillEffect == null) {
						fillEffect = new BinaryDataRecord();
					}
					fillEffect.append(readGelFrameData());
					break;
				}
	
				default: {
					break;
				}
			} 
			readRecord();
		} // while
		
		// The combined bytes are converted once the block ends and stored as the format's shape.
		if (fillEffect != null) {
			ShapeRecord fillEffectDoc = new ShapeRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
			axisInfo.shapeRecord = fillEffectDoc;
		}
	}

	/**
	 * read PicF.
	 * 
	 * @param picf ScaleRec object to be read into.
	 */
	protected void readPICF(ScaleRec picf) throws IOException {
		// Fixed fields are two shorts, an options short and a double.
		short cchPictFmla = (short) readShort();
		short compare = (short) readShort();
		short options = (short) readShort();
		
		double angle = readDouble();
		
		picf.option1 = cchPictFmla;
		picf.option2 = compare;
		// Each flag is taken with isBitSet using masks 0x01 to 0x08 together with the values 8 to
		// 11.
		picf.flag1 = GeometryMath.isBitSet(options, (short) 0x01, 8);
		picf.flag2 = GeometryMath.isBitSet(options, (short) 0x02, 9);
		picf.flag3 = GeometryMath.isBitSet(options, (short) 0x04, 10);
		picf.flag4 = GeometryMath.isBitSet(options, (short) 0x08, 11);
		picf.scaleValue = angle;
		readRecord();
		// Any child records up to 0x1034 are read and ignored, and that closing record stays
		// current for the caller.
		while(m_nRecordType != 0x1034) {
			readRecord();
		}
	}	
	
	/**
	 * read default text id.
	 * 
	 * @param seriesText default text id holder.
	 */
	protected void readDefaultTextRec(ShortValueRecord seriesText) {
		short categoryText = (short) readShort();		
		seriesText.value = categoryText;
	}
	
	/**
	 * read default text of the chart.
	 * 
	 * @param chartDoc chart object.
	 */
	protected void readDefaulText4Chart(ChartDocument chartDoc) throws IOException {
		// The id comes from the current record; the reader then moves one record on and reads that
		// record as the text block.
		ChartAxisGroup textInfo = new ChartAxisGroup(chartDoc);
		readDefaultTextRec(textInfo.axisLink);
		readRecord();
		readText(textInfo.dataLabel);
		// Id 2 replaces the main group. Id 3 first copies the existing primary group into mainAxes
		// and then replaces the primary group. Other ids are read and dropped.
		switch (textInfo.axisLink.value) {
			case 2 :
				chartDoc.mainAxes = textInfo;
				break;
			case 3 :
				if (chartDoc.primaryAxisGroup != null) {
					chartDoc.mainAxes = (ChartAxisGroup) chartDoc.primaryAxisGroup.copyRecord(chartDoc);
				}
				chartDoc.primaryAxisGroup = textInfo;
				break;
			default:
				break;
		}
	}

	/**
	 * read default text of a chart group.
	 */
	protected void readDefaultText4ChartGroup(ChartSeries series) throws IOException {
		ChartAxisGroup textInfo = new ChartAxisGroup(chartDoc);
		readDefaultTextRec(textInfo.axisLink);
		readRecord();
		readText(textInfo.dataLabel);
		// Same routing as readDefaulText4Chart, plus ids 0 and 1, which attach the text group to
		// this chart group's series as trendLine and trendLineExtra.
		switch (textInfo.axisLink.value) {
			case 0:
				series.trendLine = textInfo;
				break;
			case 1:
				series.trendLineExtra = textInfo;
				break;
			case 2 :
				chartDoc.mainAxes = textInfo;
				break;
			case 3 :
				if (chartDoc.primaryAxisGroup != null) {
					chartDoc.mainAxes = (ChartAxisGroup) chartDoc.primaryAxisGroup.copyRecord(chartDoc);
				}
				chartDoc.primaryAxisGroup = textInfo;
				break;
			default:
				break;
		}
	}

	/**
	 * read custom legend Xn.
	 * 
	 * @param legendXn custom legend Xn.
	 */
	protected void readLegendXn(ChartLegendEntry legendXn) throws IOException {
		
		// Two shorts go into the entry's record. Inside the block only text records are kept, and
		// a later text replaces an earlier one.
		short numIFont = (short) readShort();
		short flags = (short) readShort();
		
		legendXn.record.index = numIFont;
		legendXn.record.flags = flags;
		
		readRecord();
		
		while(m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x1025: {
					ChartDataLabel text = new ChartDataLabel(chartDoc);
					readText(text);
					legendXn.label = text;
					break;
				}
				default:
					break;
			}
			readRecord();
		}
	}

	/**
	 * read GROUP of a chart.
	 */
	protected void readChartGroup() throws IOException {
		// The group type and four int geometry values come from the header, before any child
		// records.
		short bkr = (short) readShort();
		int xi = readInt();
		int yi = readInt();
		int dx = readInt();
		int dy = readInt();

		ChartGroup2 chartGroup = new ChartGroup2(chartDoc);
		chartGroup.groupFormat.type = bkr;
		chartGroup.groupFormat.x = xi;
		chartGroup.groupFormat.y = yi;
		chartGroup.groupFormat.width = dx;
		chartGroup.groupFormat.height = dy;
		readRecord();
		while(m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
			case 0x1014: {
				readChartFormat(chartGroup);
				break;
			}
			case 0x101D: {
				readAxis(chartGroup);
				break;
			}
			case 0x1025: {
				ChartDataLabel textDoc = new ChartDataLabel(chartDoc);
				readText(textDoc);
				FlagRec rec = textDoc.position;
				if (rec != null) {
					// Texts in the group are attached by link state: 2 to axis ref 1, 3 to ref 0
					// and 7 to ref 2; texts with other states or no link are dropped.
					switch (rec.state) {
						case 2: {
							chartGroup.setAxisRef((byte) 1, textDoc);
							break;
						}
						case 3: {
							chartGroup.setAxisRef((byte) 0, textDoc);
							break;
						}
						case 7: {
							chartGroup.setAxisRef((byte) 2, textDoc);
							break;
						}
						default:
							break;
					}
				}
				break;
			}
			case 0x1032: {
				AxisFormat dataLabel = new AxisFormat(chartDoc);
				readFrame(dataLabel);
				chartGroup.axisInfo = dataLabel;
				break;
			}
			case 0x104F : {
				readPos(chartGroup.groupStyle);
				break;
			}
			default: {
				break;
			}
			}
			
			readRecord();
		}
		
		// The group joins the document only after its closing record is reached.
		chartDoc.addGroup(chartGroup);
	}

	
	/**
	 * read chart axis.
	 * 
	 * @param axisGroup axis information of group.
	 */
	protected void readAxis(ChartGroup2 axisGroup) throws IOException {
		
		// Ids 0, 1 and 2 select the category, value and series axis readers. Any other id reads
		// only the id, and the records after it are then handled by readChartGroup's own loop.
		short dId = (short) readShort();
		
		switch(dId) {
			case 0 : {
				readCategoryAxis(dId, axisGroup);
				break;
			}
			case 1 : {
				readValueAxis(dId, axisGroup);
				break;
			}
			case 2 : {
				readSeriesAxis(dId, axisGroup);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * read category axis.
	 * 
	 * @param dId axis id: category axis.
	 * @param axisGroup axis information of group.
	 */
	protected void readCategoryAxis(short dId, ChartGroup2 axisGroup) throws IOException {
		// Every part starts as null and stays null if its record is missing, so the ChartGroup
		// constructor gets null for each absent piece; a repeated record replaces the earlier one.
		readRecord();
		LegendRecord cat = null;
		ChartSettingsRecord axcExt = null;
		MarkerRecord ifmt = null;
		TickRec tick = null;
		ToggleRecord font = null;
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis gridMajor = null;
		ChartAxis gridMinor = null;
		BorderRecord area = null;
		BinaryDataRecord fillEffect = null;
		ScaleRec picf = null;
		ValueRangeRecord valueRange = null;
		ShapeRecord fillEffectDoc = null;
		ChartAxisSet axisSet = null;
		while (m_nRecordType != 0x1034) {	
			switch(m_nRecordType) {
				case 0x003C: {
					fillEffect.append(readGelFrameData());
					break;
				}
				case 0x0850 : {
					// The 0x085x records share one axis set, created on first use; it stays null
					// when none of them appear.
					if (axisSet == null) {
						axisSet = new ChartAxisSet(chartDoc);
					}
					FontIndexRecord dataLabel = new FontIndexRecord();
					readDataLabel(dataLabel);
					axisSet.header = dataLabel;
					break;
				}
				case 0x0852 : {
					if (axisSet == null) {
						axisSet = new ChartAxisSet(chartDoc);
					}
					SheetIdRec beginRecord = new SheetIdRec();
					readSecondBegin(beginRecord);
					axisSet.addItem(beginRecord);
					break;
				}
				case 0x0853 : {
					if (axisSet == null) {
						axisSet = new ChartAxisSet(chartDoc);
					}
					SheetIdRec2 endRecord = new SheetIdRec2();
					readSecondEnd(endRecord);
					axisSet.endBlock = endRecord;
					break;
				}
				case 0x0856 : {
					if (axisSet == null) {
						axisSet = new ChartAxisSet(chartDoc);
					}
					ColorPaletteRecord palette = new ColorPaletteRecord();
					readCategoryAxisAuto(palette);
					axisSet.legend = palette;
					break;
				}
				case 0x100A : {
					area = new BorderRecord();
					readAreaFormat(area);
					break;
				}
				case 0x101E : {
					tick = new TickRec();
					readTick(tick);
					break;
				}
				case 0x101F : {
					valueRange = new ValueRangeRecord();
					readValueRange(valueRange);
					break;
				}
				case 0x1020 : {
					cat = new LegendRecord();
					readCatSerRange(cat);
					break;
				}
				case 0x1021 : {
					// An axis-line record carries only the id, and its line format is in the next
					// record, read after advancing once. Ids 0 to 3 fill primary, secondary, major
					// grid and minor grid; other ids are read and dropped.
					short axisId = readAxisLineFormat();
					readRecord();
					FormatRecord2 line = new FormatRecord2();
					readLineFormat(line);
					switch(axisId) {
						case 0 : primary = new ChartAxis(axisId, line);
							break;
						case 1 : secondary = new ChartAxis(axisId, line);
							break;
						case 2 : gridMajor = new ChartAxis(axisId, line);
							break;
						case 3 : gridMinor = new ChartAxis(axisId, line);
							break;
						default:
							break;
					}
					break;
				}
				case 0x1026 : {
					font = new ToggleRecord();
					readFontx(font);
					break;
				}
				case 0x103C : {
					picf = new ScaleRec();
					readPICF(picf);
					break;
				}
				case 0x104E : {
					ifmt = new MarkerRecord();
					readIFMT(ifmt);
					break;
				}
				case 0x1062 : {
					axcExt = new ChartSettingsRecord();
					readAxcExt(axcExt);
					break;
				}
				case 0x1066 : {
					if (fillEffect == null) {
						fillEffect = new BinaryDataRecord();
					}
					fillEffect.append(readGelFrameData());
					break;
				}
				default: {
					break;
				}
			}
			readRecord();
		}
		if (fillEffect != null) {
			fillEffectDoc = new ShapeRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
		}
		
		// The axis id, narrowed to a byte, selects the group's label slot for the finished axis.
		axisGroup.setLabel((byte) dId, new ChartGroup(chartDoc, dId, cat, axcExt, ifmt, tick, font, primary, secondary, gridMajor, gridMinor, area, fillEffectDoc, picf, valueRange, axisSet));
	}

	

	/** read drawing record */
	protected byte[] readGelFrameData() {
		// Copies the current record's full payload, m_nRecordLength bytes, starting at position 4
		// of the buffer.
		byte[] data =  new byte[m_nRecordLength];
		
		System.arraycopy(m_bBuf, 4, data, 0, data.length);
		
		return data;
	}
	
	/** read drawing record */
	protected byte[] readWrapGelFrameData(short length) {
		// Copies up to length bytes from the current offset, limited to what is left in the buffer
		// and never below 0; length 100 at offset 8200 of an 8228-byte buffer gives 28 bytes.
		int count = Math.max(0, Math.min(length, m_bBuf.length - m_nOffset));
		byte[] data =  new byte[count];
		
		System.arraycopy(m_bBuf, m_nOffset, data, 0, data.length);
		
		return data;
	}
	
	/**
	 * read value axis.
	 * 
	 * @param dId axis id: value axis.
	 * @param axisGroup axis information of group.
	 */
	protected void readValueAxis(short dId, ChartGroup2 axisGroup) throws IOException {

		// Same pattern as the category axis reader, with no category range, extension or axis set;
		// the parts go to the value-axis constructor of ChartGroup.
		readRecord();
		
		ValueRangeRecord valueRange = null;
		MarkerRecord ifmt = null;
		TickRec tick = null;
		ToggleRecord font = null;
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis gridMajor = null;
		ChartAxis gridMinor = null;
		BorderRecord area = null;
		BinaryDataRecord fillEffect = null;
		ShapeRecord fillEffectDoc = null;
		ScaleRec picf = null;

		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x003C: {
					fillEffect.append(readGelFrameData());
					break;
				}
	
				case 0x100A : {
					area = new BorderRecord();
					readAreaFormat(area);
					break;
				}
				
				case 0x101E : {
					tick = new TickRec();
					readTick(tick);
					break;
				}
				
				case 0x101F : {
					valueRange = new ValueRangeRecord();
					readValueRange(valueRange);
					break;
				}
				
				case 0x1021 : {
					short axisId = readAxisLineFormat();
					readRecord();
					FormatRecord2 line = new FormatRecord2();
					readLineFormat(line);
					switch(axisId) {
						case 0 : primary = new ChartAxis(axisId, line);
							break;
						case 1 : secondary = new ChartAxis(axisId, line);
							break;
						case 2 : gridMajor = new ChartAxis(axisId, line);
							break;
						case 3 : gridMinor = new ChartAxis(axisId, line);
							break;
						default:
							break;
					}
					break;
				}
				
				case 0x1026 : {
					font = new ToggleRecord();
					readFontx(font);
					break;
				}
	
				case 0x103C : {
					picf = new ScaleRec();
					readPICF(picf);
					break;
				}
	
				case 0x104E : {
					ifmt = new MarkerRecord();
					readIFMT(ifmt);
					break;
				}
				
				case 0x1066 : {
					if (fillEffect == null) {
						fillEffect = new BinaryDataRecord();
					}
					fillEffect.append(readGelFrameData());
					break;
				}
	
				default:
					break;
			}
			readRecord();
		}
		if (fillEffect != null) {
			fillEffectDoc = new ShapeRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
		}
		// The finished value axis goes into the label slot chosen by its id.
		axisGroup.setLabel(((byte) dId), new ChartGroup(chartDoc, dId, valueRange, ifmt, tick, font, primary, secondary, gridMajor, gridMinor, area, fillEffectDoc, picf));
	}


	/**
	 * read series axis.
	 * 
	 * @param dId axis id: series axis.
	 * @param axisGroup axis information of group.
	 */
	protected void readSeriesAxis(short dId, ChartGroup2 axisGroup) throws IOException {
		// Records are read until the block closes; only tick, range, axis-line, font and format
		// records are used.
		readRecord();
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis tertiary = null;
		ToggleRecord font = null;
		TickRec tick = null;
		LegendRecord catSerRge = null;
		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x101E : {
					tick = new TickRec();
					readTick(tick);
					break;
				}
				case 0x1020 : {
					catSerRge = new LegendRecord();
					readCatSerRange(catSerRge);
					break;
				}
				case 0x1021 : {
					short axisId = readAxisLineFormat();
					readRecord();
					FormatRecord2 line = new FormatRecord2();
					readLineFormat(line);
					switch(axisId) {
						// Axis-line ids map in reverse here: 0 fills tertiary, 1 secondary and 2
						// primary; higher ids are read and dropped.
						case 0 : tertiary = new ChartAxis(axisId, line);
							break;
						case 1 : secondary = new ChartAxis(axisId, line);
							break;
						case 2 : primary = new ChartAxis(axisId, line);
							break;
						default:
							break;
					}
					break;
				}
				case 0x1026 : {
					font = new ToggleRecord();
					readFontx(font);
					break;
				}
				case 0x104E : { // read but not used
					MarkerRecord mdp = new MarkerRecord();
					readIFMT(mdp);
					break;
				}
				default:
					break;
			}
			readRecord();
		}
		axisGroup.setLabel(((byte) dId), new ChartGroup(chartDoc, dId, catSerRge, tick, font, tertiary, secondary, primary));
	}

	
	/**
	 * read chart format and the records of its group.
	 * 
	 * @param chartGroup chart group object.
	 */
	protected void readChartFormat(ChartGroup2 chartGroup) throws IOException {
		// Skips 16 bytes, then reads an index and an id that link the new series. The series is
		// added to the group before its body is read.
		skip(16);
		short index = (short) readShort();
		short gelId = (short) readShort();
		ChartSeries dataEx = new ChartSeries(chartDoc, new SeriesLinkRecord(index, gelId));
		ChartSeries data = dataEx;
		DataSeries dataSeries = null;
		chartGroup.addSeries(dataEx);
		readRecord();
		boolean isPrimaryDropBar = false;
		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {

				// The first 0x0850 block creates the marker data series, and later blocks read
				// into the same object.
				case 0x0850 : {
					if (dataSeries == null) {
						dataSeries = new DataSeries(chartDoc);
						data.marker = dataSeries;
					}
					readDataLabelDoc(dataSeries, true);
					break;
				}
				case 0x1006 : {
					ChartAxisInfo errorInfo = new ChartAxisInfo(chartDoc);
					readDataFormat(errorInfo);
					data.errorBars = errorInfo;
					break;
				}
				case 0x1015 : {
					ChartModel legend = new ChartModel(chartDoc);
					readLegend(legend);
					data.formula = legend;
					break;
				}
				case 0x1016 : {
					SeriesListRecord trendLine = new SeriesListRecord();
					readSeriesList(trendLine);
					data.dataLabelsRef = trendLine;
					break;
				}
				case 0x1017 : {
					ChartTypeOptionsRecord bar = new ChartTypeOptionsRecord();
					readBar(bar);
					data.setChartType(bar);
					break;
				}
				case 0x1018 : {
					ChartTypeStyleRecord line = new ChartTypeStyleRecord();
					readLine(line);
					data.setChartType(line);
					break;
				}
				case 0x1019 : {
					ChartTypeSeriesRecord pie = new ChartTypeSeriesRecord();
					readPie(pie);
					data.setChartType(pie);
					break;
				}
				case 0x101A : {
					TypeFlagsRecord area = new TypeFlagsRecord();
					readArea(area);
					data.setChartType(area);
					break;
				}
				case 0x101B : {
					ChartTypeAxisRecord scatter = new ChartTypeAxisRecord();
					readScatter(scatter);
					data.setChartType(scatter);
					break;
				}
				case 0x101C : {
					SeriesKey legendLine = readChartLine();
					// The usage id from readChartLine picks the key: 0 value, 1 category, 2 name,
					// 3 label; other ids are dropped.
					switch(legendLine.id) {
						case 0 :	data.valueKey = legendLine;
							break;
						case 1 :	data.categoryKey = legendLine;
							break;
						case 2 :	data.nameKey = legendLine;
							break;
						case 3 :	data.labelKey = legendLine;
							break;
						default:
							break;
					}
					break;
				}
				case 0x1024: { // default text
					readDefaultText4ChartGroup(data);
					break;
				}
				case 0x103A : {
					SeriesRecord dataRange = new SeriesRecord();
					read3D(dataRange);
					data.dataRange = dataRange;
					// A 3D record also marks the series as ready.
					data.ready = true;
					break;
				}
				case 0x103D: { //dropbar
					// The first drop-bar block fills xAxis, and every later one replaces yAxis.
					if (!isPrimaryDropBar) {
						ChartDropBar dropBar = new ChartDropBar(chartDoc);
						readDropBar(dropBar);
						data.xAxis = dropBar;
						isPrimaryDropBar = true;
					} else {
						ChartDropBar dropBar = new ChartDropBar(chartDoc);
						readDropBar(dropBar);
						data.yAxis = dropBar;
					}
					break;
				}
				case 0x103E : {
					ChartTypeLineRecord radar = new ChartTypeLineRecord();
					readRadar(radar);
					data.setChartType(radar);
					break;
				}
				case 0x103F : {
					ChartTypeStateRecord surface = new ChartTypeStateRecord();
					readSurface(surface);
					data.setChartType(surface);
					break;
				}
				case 0x1040 : {
					ChartTypeBarRecord radarArea = new ChartTypeBarRecord();
					readRadarArea(radarArea);
					data.setChartType(radarArea);
					break;
				}
				case 0x1061 : {
					ChartTypeExtRecord bopPop = new ChartTypeExtRecord();
					readBopPop(bopPop);
					data.setChartType(bopPop);
					break;
				}
				case 0x1067 : {
					RawDataRecord bop_pop_custom = new RawDataRecord();
					readBopPopCustom(bop_pop_custom);
					data.seriesFormat = bop_pop_custom;
					break;
				}
				default: {
					break;
				}
			}
			readRecord();
		}
		
		// A bubble chart that has a 3D record gets type code 4.
		if (data.isBubbleChart() && data.dataRange != null) {
			data.typeCode = 4;
		}
		// If the group's category axis was already read but has neither area nor chartData, one
		// default is added: a ValueRangeRecord as chartData when isBarFilled is true, otherwise a
		// LegendRecord as area. A category axis read after this block is not changed.
		if (chartGroup.getLabel((byte) 0) != null && chartGroup.getLabel((byte) 0).area == null && chartGroup.getLabel((byte) 0).chartData == null) {
			if (data.isBarFilled()) {
				chartGroup.getLabel((byte) 0).chartData = new ValueRangeRecord();
			} else {
				chartGroup.getLabel((byte) 0).area = new LegendRecord();
			}
		}
	}

	/**
	 * read data label records.
	 * @param dataSeries
	 * @param readDocType
	 */
	protected void readDataLabelDoc(DataSeries dataSeries, boolean readDocType) throws IOException {
		
		// With readDocType the current record is the header and is read before moving on; without
		// it the current record already belongs to the body.
		if (readDocType) {		
			readDataLabel(dataSeries.groupInfo);
			readRecord();
		}
		
		// The body ends at 0x0853, 0x1034, 0x0855 or 0x1006, and that record stays current for the
		// caller.
		while (! ((m_nRecordType == 0x0853) || (m_nRecordType == 0x1034) || (m_nRecordType == 0x0855) || (m_nRecordType == 0x1006))) {
			switch (m_nRecordType) {
				case 0x0851:
					BlobRec dw = new BlobRec();
					// Wrapped records update the series' label, frame, axis group or fill-effect
					// buffer; see readWrapperRec.
					readWrapperRec(dataSeries, dw);
					break;
				case 0x0852:
					SheetIdRec sbr = new SheetIdRec();
					readSecondBegin(sbr);
					dataSeries.seriesList.add(sbr);
					break;
				case 0x0854:
					SheetIdRec3 dwbr = new SheetIdRec3();
					readWrapperBegin(dwbr);
					dataSeries.groupRecord = dwbr;
					break;
				case 0x0855:
					SheetIdRec4 dwer = new SheetIdRec4();
					readWrapperEnd(dwer);
					dataSeries.areaRecord = dwer;
					break;
				case 0x086A:
					SheetIdRec5 dwpr = new SheetIdRec5();
					readWrapperParent(dwpr);
					dataSeries.formatRecord = dwpr;
					break;
				case 0x086B:
					TextPropertiesRecord rtp = new TextPropertiesRecord();
					readDataLabelOption(rtp);
					// Only the first data-label option record is kept; later ones are read and
					// dropped.
					if (dataSeries.positionRecord == null) {
						dataSeries.positionRecord = rtp;
					}
					break;
				default:
					break;
			}
			readRecord();
		}
		
		// Fill-effect bytes gathered by readWrapperRec are converted after the body. They go to
		// the frame of the series' own label or else of its axis group's label; with no frame they
		// are parsed and not stored.
		if (dataSeries != null && dataSeries.shapeRecord != null) {
			ShapeRecord fillEffectDoc = new ShapeRecord();
			readFillEffectFormat(fillEffectDoc, dataSeries.shapeRecord);
			ChartDataLabel td = dataSeries.dataLabel;
			if (td == null) {
				td = dataSeries.axisGroup.dataLabel;
			}
			AxisFormat pattern = td == null ? null : td.textInfo;
			if (pattern != null) {
				pattern.titleRecord = fillEffectDoc;
			}
		}
	}

	/**
	 * read a data label record.
	 * 
	 * @param dataLabelInfo information of data label.
	 */
	protected void readDataLabel(FontIndexRecord dataLabelInfo) {		
		
		// Ten shorts are stored in order into the record's fields.
		short textIndex = (short) readShort();
		short titleIndex = (short) readShort();
		short categoryIndex = (short) readShort();
		short seriesIndex = (short) readShort();
		short attr = (short) readShort();
		short numLabelIndex = (short) readShort();
		short catAxisLabelIndex = (short) readShort();
		short titleIndex2 = (short) readShort();
		short categoryIndex2 = (short) readShort();
		short seriesIndex2 = (short) readShort();

		dataLabelInfo.version = textIndex;
		dataLabelInfo.reserved = titleIndex;
		dataLabelInfo.codepage = categoryIndex;
		dataLabelInfo.count = seriesIndex;
		dataLabelInfo.widthA = attr;
		dataLabelInfo.widthB = numLabelIndex;
		dataLabelInfo.widthC = catAxisLabelIndex;
		dataLabelInfo.widthD = titleIndex2;
		dataLabelInfo.widthE = categoryIndex2;
		dataLabelInfo.widthF = seriesIndex2;
	}

	/**
	 * read a wrapped record of a data label.
	 * 
	 * @param dataSeries data label information.
	 * @param dw a wrapper record object.
	 */
	protected void readWrapperRec(DataSeries dataSeries, BlobRec dw) throws IOException {		

		// Two header shorts, then the wrapped record's type and length; its body is read by the
		// same readers used for unwrapped records.
		short ci = (short) readShort();
		short cmt = (short) readShort();
		
		dw.recordId = ci;
		dw.reserved1 = cmt;
		
		// The target label is the series' own label or, failing that, the label of its axis group;
		// format records write into that label's frame.
		ChartDataLabel td = dataSeries.dataLabel;
		ChartAxisGroup dt  = dataSeries.axisGroup;
		if (td == null && dt != null) {
			td = dt.dataLabel;
		}
		AxisFormat pattern = td == null ? null : td.textInfo;
		BinaryDataRecord fillEffect = dataSeries.shapeRecord;
		
		short rec = (short) readShort();
		short nib = (short) readShort();

		switch (rec) {
			case 0x003C: {
				// Wrapped chunks copy exactly the wrapped length from the current offset, clamped
				// by readWrapGelFrameData, and extend the buffer begun by a wrapped 0x1066 record.
				fillEffect.append(readWrapGelFrameData(nib));
				break;
			}
			// The line, area, text, font, link, picture, position, run and link-format cases write
			// into the label or frame found above, and need an earlier wrapped record to have
			// created them.
			case 0x1007:
				readLineFormat(pattern.styleRecord);
				break;
			case 0x100A:
				readAreaFormat(pattern.borderRecord);
				break;
			case 0x100D: {
				TextRecord textDoc = new TextRecord();
				readSeriesText(textDoc);
				td.textFormat = textDoc;
				break;
			}
			case 0x1024: { // default text
				// The axis group is created on first use, gets the id read here, and is stored on
				// the series.
				if (dt == null) {
					dt = new ChartAxisGroup(chartDoc);
				}
				readDefaultTextRec(dt.axisLink);
				dataSeries.axisGroup = dt;
				break;
			}
			case 0x1025: {
				// A new label is attached to the axis group when there is one, otherwise directly
				// to the series.
				if (td == null) {
					td = new ChartDataLabel(chartDoc);
					if (dt != null) {
						dt.dataLabel = td;
					} else {
						dataSeries.dataLabel = td;
					}
				}
				readTextRec(td.shape);
				break;
			}
			case 0x1026: {
				ToggleRecord font = new ToggleRecord();
				readFontx(font);
				td.valueData = font;
				break;
			}
			case 0x1027: {
				FlagRec objLink = new FlagRec();
				readObjectLink(objLink);
				td.position = objLink;
				break;
			}
			case 0x1032: {
				// A frame record creates the label's frame when it is missing, so later format
				// records have a target.
				if (pattern == null) {
					pattern = new AxisFormat(chartDoc);
					td.textInfo = pattern;
				}
				readFrameRec(pattern.frameRecord);
				break;
			}
			case 0x103C: {
				ScaleRec picf = new ScaleRec();
				readPICF(picf);
				pattern.labelRecord = picf;
				break;
			}
			case 0x104F:
				readPos(td.option);
				break;
			case 0x1050: {
				// read font run
				readAlRuns(td);
				break;
			}
			case 0x1051: {
				readAI(td.flags);
				break;
			}
			case 0x1066 : {
				// The buffer is stored on the series when created, so later wrapper records append
				// to it and readDataLabelDoc converts it at the end.
				if (fillEffect == null) {
					fillEffect = new BinaryDataRecord();
					dataSeries.shapeRecord = fillEffect;
				}
				fillEffect.append(readWrapGelFrameData(nib));
				break;
			}
			default:
				break;
		}

	}

	/**
	 * read a serial first info.
	 * 
	 * @param sbr serial first info.
	 */
	protected void readSecondBegin(SheetIdRec sbr) {		
		// Six shorts are stored in order into recordId, reserved1 and field1 to field4.
		short id = (short) readShort();
		short less = (short) readShort();
		short more = (short) readShort();
		short great = (short) readShort();
		short lessEq = (short) readShort();
		short moreEq = (short) readShort();

		sbr.recordId = id;
		sbr.reserved1 = less;
		sbr.field1 = more;
		sbr.field2 = great;
		sbr.field3 = lessEq;
		sbr.field4 = moreEq;
	}

	/**
	 * read a serial second info.
	 * 
	 * @param ser serial second info.
	 */
	protected void readSecondEnd(SheetIdRec2 ser) {		
		short id = (short) readShort();
		short less = (short) readShort();
		short more = (short) readShort();
		short great = (short) readShort();
		short lessEq = (short) readShort();
		short moreEq = (short) readShort();

		ser.recordId = id;
		ser.reserved1 = less;
		ser.field1 = more;
		ser.field2 = great;
		ser.field3 = lessEq;
		ser.field4 = moreEq;
	}
	
	/**
	 * read a category axis automatically.
	 * 
	 * @param cgaa a category axis automatically.
	 */
	protected void readCategoryAxisAuto(ColorPaletteRecord cgaa) {		
		// Six shorts are stored in order into header, reserved and the four index fields.
		short colorType = (short) readShort();
		short textColor = (short) readShort();
		short gridColor = (short) readShort();
		short gridDenseLevel = (short) readShort();
		short back = (short) readShort();
		short transparent = (short) readShort();

		cgaa.header = colorType;
		cgaa.reserved = textColor;
		cgaa.leftIndex = gridColor;
		cgaa.rightIndex = gridDenseLevel;
		cgaa.topIndex = back;
		cgaa.bottomIndex = transparent;
	}

	/**
	 * read a serial parent info.
	 * 
	 * @param wapr serial parent info.
	 */
	protected void readWrapperParent(SheetIdRec5 wapr) {		
		// Six shorts are stored in order into recordId, reserved1 and field1 to field4.
		short linkedPict = (short) readShort();
		short notUsed = (short) readShort();
		short isSeriesElement = (short) readShort();
		short cpt = (short) readShort();
		short index = (short) readShort();
		short notUsed1 = (short) readShort();

		wapr.recordId = linkedPict;
		wapr.reserved1 = notUsed;
		wapr.field1 = isSeriesElement;
		wapr.field2 = cpt;
		wapr.field3 = index;
		wapr.field4 = notUsed1;
	}

	/**
	 * read a wrapper begin info.
	 * 
	 * @param dwbr wrapper begin info.
	 */
	protected void readWrapperBegin(SheetIdRec3 dwbr) {		
		short frameType = (short) readShort();
		short colorUsage = (short) readShort();
		short areaType = (short) readShort();
		short b = (short) readShort();
		short flagShowVal = (short) readShort();
		short defNumFmt = (short) readShort();

		dwbr.recordId = frameType;
		dwbr.reserved1 = colorUsage;
		dwbr.field1 = areaType;
		dwbr.field2 = b;
		dwbr.field3 = flagShowVal;
		dwbr.field4 = defNumFmt;
	}

	/**
	 * read a wrapper end info.
	 * 
	 * @param dwer wrapper end info.
	 */
	protected void readWrapperEnd(SheetIdRec4 dwer) {	
		short frameType = (short) readShort();
		short colorUsage = (short) readShort();
		short areaType = (short) readShort();
		short b = (short) readShort();
		short flagShowVal = (short) readShort();
		short defNumFmt = (short) readShort();

		dwer.recordId = frameType;
		dwer.reserved1 = colorUsage;
		dwer.field1 = areaType;
		dwer.field2 = b;
		dwer.field3 = flagShowVal;
		dwer.field4 = defNumFmt;
	}
	
	/**
	 * read a chart's legend information.
	 * 
	 * @param legend a chart's legend information.
	 */
	protected void readLegend(ChartModel legend) throws IOException {
		// Four int bounds, two bytes and a short go into plotRecord; child text, frame and
		// position records fill the rest. readDataTable reads its legend through this method too.
		int x1 = readInt();
		int y1 = readInt();
		int x2 = readInt();
		int y2 = readInt();
		byte mdTopLt = (byte) readByte();
		byte flags = (byte) readByte();
		short writeSettings = (short) readShort();

		legend.plotRecord.minX = x1;
		legend.plotRecord.minY = y1;
		legend.plotRecord.maxX = x2;
		legend.plotRecord.maxY = y2;
		legend.plotRecord.tag = mdTopLt;
		legend.plotRecord.kind = flags;
		legend.plotRecord.flags = writeSettings;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x1025:
					readText(legend.subRecord);
					break;
				case 0x1032: {
					AxisFormat dataLabelDoc = new AxisFormat(chartDoc);
					readFrame(dataLabelDoc);
					legend.frameFormat = dataLabelDoc;
					break;
				}
				case 0x104F:
					readPos(legend.layoutRecord);
					break;
				default:
					break;
			}
			readRecord();
		}
	}
	
	/**
	 * read a dropbar.
	 * 
	 * @param dropBar a dropbar.
	 */
	protected void readDropBar(ChartDropBar dropBar) throws IOException {
		
		// The type short is stored first; inside the block only line and area formats are kept,
		// each replacing the last.
		short type = (short) readShort();
		dropBar.record.value = type;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x1007 :
					readLineFormat(dropBar.lineFormat);
					break;
				case 0x100A:
					readAreaFormat(dropBar.areaFormat);
					break;
				default: 
					break;
			}
			readRecord();
		}
	}
	
	/**
	 * read a datatable.
	 * 
	 * @param dataTable a chart's data table information.
	 */
	protected void readDataTable(ChartDataTable dataTable) throws IOException {		
		
		// Header options come first; every legend block inside is read into the same legend
		// object, so the last one wins field by field.
		short ht = (short) readShort();
		dataTable.header.options = ht;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x1015: {
					readLegend(dataTable.legend);
					break;
				}
				default: 
					break;
			}
			readRecord();
		}
	}


	
	/**
	 * read a text record.
	 * 
	 * @param dli a text record.
	 */
	protected void readTextRec(AxisFormatRec dli) {
		// Field order: two alignment bytes, a short, RGB text color, four ints of placement,
		// options, a logical color index and two more shorts. The palette index is resolved from
		// the RGB value and the logical index.
		byte horAlign = (byte) readByte();
		byte verAlign = (byte) readByte();
		short textRotation = (short) readShort();
		int backColor = readRGB();
		int backCol = readInt();
		int borderCol = readInt();
		int borderLn = readInt();
		int borderStyle = readInt();
		short options = (short) readShort();
		short colIdx = (short) readShort();
		short wrapXAlign = (short) readShort();
		short dwTextRotation2 = (short) readShort();

		dli.horizontalAlign = horAlign;
		dli.verticalAlign = verAlign;
		dli.backgroundMode = textRotation;
		dli.textColor = backColor;
		dli.x = backCol;
		dli.y = borderCol;
		dli.width = borderLn;
		dli.height = borderStyle;
		dli.setOptions(options);
		dli.textColorIndex = getColorIndex(backColor, colIdx);
		dli.options2 = wrapXAlign;
		dli.rotation = dwTextRotation2;
	}

	/**
	 * read a text information.
	 * 
	 * @param seriesText a text information.
	 */
	protected void readText(ChartDataLabel seriesText) throws IOException {

		// The text record's fields come from the current record; child records are then read until
		// the block's closing record.
		readTextRec(seriesText.shape);
		
		readRecord();
		
		// Both data-label forms share one DataSeries, created on first use and attached to the
		// text.
		DataSeries data = null;
		while (m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x0850: {
					if (data == null) {
						data = new DataSeries(chartDoc);
						seriesText.series = data;
					}
					readDataLabelDoc(data, true);
					break;
				}
				case 0x0852: {
					if (data == null) {
						data = new DataSeries(chartDoc);
						seriesText.series = data;
					}
					readDataLabelDoc(data, false);
					break;
				}
				case 0x100D: {
					TextRecord text = new TextRecord();
					readSeriesText(text);
					seriesText.textFormat = text;
					break;
				}
				case 0x1026: {
					ToggleRecord valueData = new ToggleRecord();
					readFontx(valueData);
					seriesText.valueData = valueData;
					break;
				}
				case 0x1027: {
					FlagRec position = new FlagRec();
					readObjectLink(position);
					seriesText.position = position;
					break;
				}
				case 0x1032: {
					AxisFormat pattern = new AxisFormat(chartDoc);
					readFrame(pattern);
					seriesText.textInfo = pattern;
					break;
				}
				case 0x104F:
					readPos(seriesText.option);
					break;
				case 0x1050: {
					// read font run
					readAlRuns(seriesText);
					break;
				}
				case 0x1051:
					readAI(seriesText.flags);
					break;
				default:
					break;
			}
			readRecord();
		}
	}
	
	/**
	 * read a data label option.
	 * 
	 * @param rtp a data label option.
	 */
	protected void readDataLabelOption(TextPropertiesRecord rtp) {
		// Eight shorts, then a string whose length is the last short; a length of 0 stores null
		// text.
		short st = (short) readShort();
		short szerifFont = (short) readShort();
		short sgrfUserFonts = (short) readShort();
		short totWidth = (short) readShort();
		short angle = (short) readShort();
		short angle2 = (short) readShort();
		short reserved = (short) readShort();
		short cchLabel = (short) readShort();
		String tx = readSeperatorString(cchLabel);
		
		rtp.signature = st;
		rtp.rowSpan = szerifFont;
		rtp.colSpan = sgrfUserFonts;
		rtp.alignment = totWidth;
		rtp.rotation = angle;
		rtp.font = angle2;
		rtp.options = reserved;
		rtp.length = cchLabel;
		rtp.setText(tx);
	}
	
	
	/* Utility methods */
	
	private final int readUnsignedShort() {
		// Negative values are masked to 16 bits, so a short read as -1 comes back as 65535;
		// non-negative values pass unchanged.
		int s = (short) readShort();
		return s < 0 ? s & 0xFFFF : s;
	}
	
	
	/**
	 * read a string.
	 *
	 * @param len length of string.
	 * @return a string, or null if the length is 0.
	 */	
	private final String readSeperatorString(int len) {
		// Returns null for length 0 instead of reading; any other length, negative included, goes
		// to readUnicode.
		if (len == 0) {
			return null;
		}
		return readUnicode(len);
	}

	/**
	 * @param chartShapeOBJID the objid to set
	 */
	public void setChartShapeOBJID(int chartShapeOBJID) {
		this.chartShapeOBJID = chartShapeOBJID;
	}


	
}
