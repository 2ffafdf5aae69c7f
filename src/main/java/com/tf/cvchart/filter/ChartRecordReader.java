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
import com.tf.cvchart.doc.ChartDefaultText;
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
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.ColorPaletteRecord;
import com.tf.cvchart.doc.rec.DataLabelOptionRecord;
import com.tf.cvchart.doc.rec.FontIndexRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.ObjectLinkRecord;
import com.tf.cvchart.doc.rec.PicfRecord;
import com.tf.cvchart.doc.rec.PlotGrowthRecord;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.PosRecord;
import com.tf.cvchart.doc.rec.RawDataRecord;
import com.tf.cvchart.doc.rec.RectRecord;
import com.tf.cvchart.doc.rec.SclRecord;
import com.tf.cvchart.doc.rec.SecondBeginRecord;
import com.tf.cvchart.doc.rec.SecondEndRecord;
import com.tf.cvchart.doc.rec.SerAuxErrBarRecord;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.cvchart.doc.rec.SerFmtRecord;
import com.tf.cvchart.doc.rec.SerParentRecord;
import com.tf.cvchart.doc.rec.SerToCrtRecord;
import com.tf.cvchart.doc.rec.SeriesInfoRecord;
import com.tf.cvchart.doc.rec.SeriesLinkRecord;
import com.tf.cvchart.doc.rec.SeriesListRecord;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.ShortValueRecord;
import com.tf.cvchart.doc.rec.ShtPropsRecord;
import com.tf.cvchart.doc.rec.TextBodyRecord;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.rec.TextPropertiesRecord;
import com.tf.cvchart.doc.rec.TextRecord;
import com.tf.cvchart.doc.rec.TickRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.UnitRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.doc.rec.WrapperBeginRecord;
import com.tf.cvchart.doc.rec.WrapperEndRecord;
import com.tf.cvchart.doc.rec.WrapperParentRecord;
import com.tf.cvchart.doc.rec.WrapperRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRadarAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSurfaceRecord;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.ShapeConverter;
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
		m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
		this.book = book;
		this.sheet = sheet;
		this.formulaParser = new FormulaParser(book, isBIFF7);

		unSupportedList = new Vector(1);
	}
	
	/**
	 * get unsupported feature list
	 * 
	 * @return unsupported feature list
	 */
	public Vector getUnSupportedList() {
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
			chartDoc = new ChartDocument(sheet);
			readChartRecord();
			processDocForEarlier();
			
		} catch (OutOfMemoryError err) {
			TFLog.trace(TFLog.Category.CALC, err.getMessage(), err);
		} catch (Exception e) {
			// skip the rest of the chart stream up to its EOF record
		    while (m_nRecordType != 0x000A) {
		        try {
		            this.readRecord();
		        } catch (IOException ioe) {
		            break;
		        }
		    }
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}

		return chartDoc;
	}
	
	/**
	 * process some default objects.
	 */
	protected void processDocForEarlier() {
		if (chartDoc.mainAxes == null) {
			if (chartDoc.primaryAxisGroup != null) {
				chartDoc.mainAxes = (ChartDefaultText)chartDoc.primaryAxisGroup.copy(chartDoc);
			} else {
				chartDoc.mainAxes = createDefaultTextDoc((short) 2);
			}
		}

		if (chartDoc.primaryAxisGroup == null) {
			if (chartDoc.mainAxes != null) {
				chartDoc.primaryAxisGroup = (ChartDefaultText)chartDoc.mainAxes.copy(chartDoc);
			} else {
				chartDoc.mainAxes = createDefaultTextDoc((short) 3);
			}
		}
	}

	/**
	 * create temporary default text.
	 * 
	 * @param axesType id of the default text
	 * @return ChartDefaultText object
	 */
	private ChartDefaultText createDefaultTextDoc(short axesType) {
		ChartDefaultText textInfo = new ChartDefaultText(chartDoc, new ShortValueRecord(axesType), new ChartDataLabel(chartDoc, new TextBodyRecord((short) 0x2B50)));
		textInfo.text.valueData = new ToggleRecord();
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
		if (isBIFF7) {
			colorIndex = (short) book.getFormatTable().indexOf(rgb);
			if (colorIndex == -1) {
				colorIndex = 39;
			}
		} else {
			if (colorIndex >= 8) {
				colorIndex -= 8;
			}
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
		
		ChartFilterReader filterReader = null;
		boolean entered = false;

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
						if (dggContainer != null) {
							if (filterReader == null) {
								filterReader = new ChartFilterReader(this);
							}
							ChartData chartData = ChartFilterReader.createEscherContainer(dggContainer, m_bBuf);
							chartDoc.chartSettings = chartData;
							assert(filterReader.reader.firstRecord.m_nRecordType
									== 0x00EC) : "First record must be a MSODRAWING record.";						
	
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
						if (chartDoc.entries.size() > 0) {
							DataSeries dataSeries = new DataSeries(chartDoc);
							readDataLabelDoc(dataSeries, true);
							chartDoc.addRecord(dataSeries);
						}
						break;

					case 0x0859: {
						unSupportedList.add(ContextCode.UNSUPPORTED_CHART_RECORD);
						break;
					}

					case 0x0862: {
						skip(0x0010);
						short ref = (short) readShort();
						if (ref != -1) {
							byte mapped = FormulaMapper.mapBiffToken(ref);
							sheet.lastRowIndex = mapped;
						}
						break;
					}

					case 0x086A:
						if (chartDoc.entries.size() > 0) {
							DataSeries dataSeries = new DataSeries(chartDoc);
							readDataLabelDoc(dataSeries, false);
							chartDoc.addRecord(dataSeries);
						}
						break;

					case 0x1002:
						readChartRec(chartDoc.dataLabels.chartRect);
						break;

					case 0x1003: //chart, series
						readSeries();
						break;

					case 0x1024:
						readDefaulText4Chart(chartDoc);
						break;

					case 0x1025: { //Chart Text
						ChartDataLabel dataLabel = new ChartDataLabel(chartDoc);
						readText(dataLabel);
						ObjectLinkRecord objLink = dataLabel.position;
						if (objLink != null) {
							switch (objLink.linkType) {
								case 1:
									chartDoc.title = dataLabel;
									break;
									
								case 4:
									if (objLink.seriesIndex < chartDoc.countPlainEntries()) {
										chartDoc.addAxis(dataLabel);
									} else {
										if (dataLabel.textInfo == null) {
											dataLabel.textInfo = AxisFormat.create(chartDoc);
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
						AxisFormat dataLabelDoc = new AxisFormat(chartDoc);
						readFrame(dataLabelDoc);
						chartDoc.dataLabels.frame = dataLabelDoc;
						break;
					}

					case 0x1041: //chart, chart group
						readChartGroup();
						break;

					case 0x1044:
						readShtProps(chartDoc.dimensions);
						break;

					case 0x1046: //chart, axis used
						readAxesUsed(chartDoc.chartOptions);
						break;

					case 0x1063: {
						ChartDataTable dataTable = new ChartDataTable(chartDoc);
						readDataTable(dataTable);
						chartDoc.wall = dataTable;
						break;
					}

					case 0x1064: //chart, plot growth
						readPlotGrowth(chartDoc.dataLabels.plotGrowth);
						break;

					case 0x1065:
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
	protected void readSCL(SclRecord zoom) {
		short numerator = (short) readShort();
		short denominator = (short) readShort();

		zoom.first = numerator;
		zoom.second = denominator;
	}

	/**
	 * read plot growth record.
	 * 
	 * @param growth growth of chart.
	 */
	protected void readPlotGrowth(PlotGrowthRecord growth) {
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
		int foreColor = readRGB();
		short weight = (short) readShort();
		short style = (short) readShort();
		short options = (short) readShort();
		short index = (short) readShort();

		lineInfo.color = foreColor;
		if (weight == 5 && isBIFF7) {
			weight = 0;
		}
		lineInfo.weight = weight;
		lineInfo.style = style;
		lineInfo.autoColor = GeometryMath.isBitSet(options, (short) 1, 0);
		lineInfo.smooth = GeometryMath.isBitSet(options, (short) 4, 2);

		lineInfo.colorIndex = getColorIndex(foreColor, index);
	}

	/**
	 * read area format.
	 *
	 * @param shapeDoc
	 */
	protected void readAreaFormat(BorderRecord shapeDoc) {
		int foreColor = readRGB();
		int backColor = readRGB();
		short pattern = (short) readShort();
		short options = (short) readShort();
		short foreIndex = (short) readShort();
		short backIndex = (short) readShort();

		shapeDoc.foreColor = foreColor;
		shapeDoc.backColor = backColor;
		shapeDoc.pattern = getAreaPtttern(pattern);
		shapeDoc.invert = GeometryMath.isBitSet(options, (short) 0x01, 0);
		shapeDoc.filled = GeometryMath.isBitSet(options, (short) 0x02, 1);

		shapeDoc.foreIndex = getColorIndex(foreColor, foreIndex);
		shapeDoc.backIndex = getColorIndex(backColor, backIndex);
	}

	/**
	 * read fill effect format.
	 *
	 * @param effect
	 * @param binary
	 */
	protected void readFillEffectFormat(TextPropertiesRecord effect, BinaryDataRecord binary) throws IOException {
		RoBinary roBinary = RoBinary.wrap(binary.data);
		InputStream recordStream = roBinary.openStream();
		MsofbtOPT optRecord = (MsofbtOPT) new RecordReader(recordStream, roBinary, session).readRecord();
		DefaultShape shape = new DefaultShape();
		ShapeConverter.convertOpt(optRecord, shape, session);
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
		byte linkType = (byte) readByte();
		byte referenceType = (byte) readByte();
		short options = (short) readShort();
		short indexNumFmt = (short) readShort();
		short byteLen = (short) readShort(m_nOffset);
		byte[] notUsed = formulaParser.parse(m_bBuf, m_nOffset, m_nRecordLength);
		if ((byteLen == 0) || (notUsed == null)) {
			notUsed = null;
		}
		ai.linkType = linkType;
		ai.referenceType = referenceType;
		ai.setOptions(options);
		ai.numberFormatIndex = indexNumFmt;
		ai.formulaLength = byteLen;
		ai.setFormula(notUsed);
	}

	/**
	 * read attach label information.
	 * 
	 * @param chartPlot Object which has chart's series's formats.
	 */
	protected void readAI(ChartPlot chartPlot) {		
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
				chartPlot.areaInfo.linkType = linkType;
				chartPlot.areaInfo.referenceType = referenceType;
				chartPlot.areaInfo.setOptions(options);
				chartPlot.areaInfo.numberFormatIndex = indexNumFmt;
				chartPlot.areaInfo.formulaLength = byteLen;
				chartPlot.areaInfo.setFormula(notUsed);
				break;
			case 1:
				chartPlot.dataInfo.linkType = linkType;
				chartPlot.dataInfo.referenceType = referenceType;
				chartPlot.dataInfo.setOptions(options);
				chartPlot.dataInfo.numberFormatIndex = indexNumFmt;
				chartPlot.dataInfo.formulaLength = byteLen;
				chartPlot.dataInfo.setFormula(notUsed);
				break;
			case 2:
				chartPlot.legendInfo.linkType = linkType;
				chartPlot.legendInfo.referenceType = referenceType;
				chartPlot.legendInfo.setOptions(options);
				chartPlot.legendInfo.numberFormatIndex = indexNumFmt;
				chartPlot.legendInfo.formulaLength = byteLen;
				chartPlot.legendInfo.setFormula(notUsed);
				break;
			case 3:
				chartPlot.extraInfo.linkType = linkType;
				chartPlot.extraInfo.referenceType = referenceType;
				chartPlot.extraInfo.setOptions(options);
				chartPlot.extraInfo.numberFormatIndex = indexNumFmt;
				chartPlot.extraInfo.formulaLength = byteLen;
				chartPlot.extraInfo.setFormula(notUsed);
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
		short id = (short) readShort();
		String text;
		if (isBIFF7) {
			text = readString();
		} else {
			text = readUnicode();
		}
		textRecord.id = id;
		textRecord.length = (byte) text.length();
		textRecord.setText(text);
		
	}

	/**
	 * read parent series.
	 * @param serToCrtRecord the cluster information of the source data series
	 */
	protected void readSerToCrt(SerToCrtRecord serToCrtRecord) {		
		serToCrtRecord.chartGroupIndex = (short) readShort();
	}

	/**
	 * read parent series.
	 *
	 * @param serParentRecord the old number of the source data series
	 */
	protected void readSerParent(SerParentRecord serParentRecord) {		
		serParentRecord.parentIndex = (short) readShort();
	}
	
	/**
	 * read auxiliary series.
	 * @param errorInfo error bar information.
	 */
	protected void readSerAuxErrBar(SerAuxErrBarRecord errorInfo) {	
		byte errorBarType = (byte) readByte();
		byte sourceType = (byte) readByte();	
		byte calcEndCap = (byte) readByte();
		boolean showEndCap = (calcEndCap == 1);
		skip(1);
		double value = readDouble();
		short sign = (short) readShort();
		errorInfo.errorBarType = errorBarType;
		errorInfo.sourceType = sourceType;
		errorInfo.endCap = showEndCap;
		errorInfo.value = value;
		errorInfo.valueCount = sign;
	}

	/**
	 * read auxiliary series.
	 * @param auxSerRec trend line information.
	 */
	protected void readSerAuxTrend(SerAuxTrendRecord auxSerRec) {		
		byte trendLineType = (byte) readByte();
		byte order = (byte) readByte();
		
		double intercept;
		try {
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
	protected void readShtProps(ShtPropsRecord props) {		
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
	protected void readPos(PosRecord pos) {		
		short top = (short) readShort();
		short left = (short) readShort();
		int width = readInt();
		int height = readInt();
		int x = readInt();
		int y = readInt();

		pos.topLeftMode = top;
		pos.bottomRightMode = left;
		pos.x1 = width;
		pos.y1 = height;
		pos.x2 = x;
		pos.y2 = y;

	}

	/**
	 * read chart's font index record.
	 * 
	 * @param rtp font index.
	 */
	protected void readFontx(ToggleRecord rtp) {
		int fontIndex = (short) readShort();
		// if font index is 4, leave it to 4.
		// if greater than 4, subtract 1.
		rtp.fontIndex = (short) ((fontIndex > 4) ? fontIndex - 1 : fontIndex);
	}

	/**
	 * read a chart's rich text runs record.
	 * 
	 * @param dataLabel attached label.
	 */
	protected void readAlRuns(ChartDataLabel dataLabel) {
		
		short nRun = (short) readShort();
		int runCount = Math.max(0, nRun - 1);
		StyleRun[] objs = new StyleRun[runCount];
		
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

		dataLabel.richText = objs;
	}
	
	/**
	 * read related object of chart.
	 * 
	 * @param objLink related object of chart.
	 */
	protected void readObjectLink(ObjectLinkRecord objLink) {
		short parentId = (short) readShort();
		short axisRef = (short) readShort();
		short detailId = (short) readShort();

		objLink.linkType = parentId;
		objLink.seriesIndex = axisRef;
		objLink.pointIndex = detailId;
	}

	/**
	 * read axis using information for chart item.
	 * 
	 * @param usage axis using information.
	 */
	protected void readAxesUsed(UnitRecord usage) {
		short count = (short) readShort();
		usage.axesCount = count;
	}
	
	/**
	 * read category series range.
	 * 
	 * @param seriesRange category series range.
	 */
	protected void readCatSerRange(LegendRecord seriesRange) {		
		short min = (short) readShort();
		short max = (short) readShort();
		short majorTickCnt = (short) readShort();
		short options = (short) readShort();

		seriesRange.crossing = min;
		seriesRange.labelFrequency = max;
		seriesRange.markFrequency = majorTickCnt;
		seriesRange.between = GeometryMath.isBitSet(options, (short) 0x01, 0);
		seriesRange.maxCross = GeometryMath.isBitSet(options, (short) 0x02, 1);
		seriesRange.reversed = GeometryMath.isBitSet(options, (short) 0x04, 2);
	}
	
	/**
	 * read chart's axis info record.
	 * 
	 * @param axisInfo axis info.
	 */
	protected void readAxcExt(ChartSettingsRecord axisInfo) {
		
		int minCategory = readUnsignedShort();
		int maxCategory = readUnsignedShort();
		int majorTickCnt = readUnsignedShort();
		short majorUnitType = (short) readShort();
		int majorUnit = readUnsignedShort();
		short minorUnitType = (short) readShort();
		short baseUnitType = (short) readShort();
		int options = readUnsignedShort();
		short plotCrossTickType = (short) readShort();

		axisInfo.minimum = minCategory;
		axisInfo.maximum = maxCategory;
		axisInfo.majorValue = majorTickCnt;
		axisInfo.majorUnitType = majorUnitType;
		axisInfo.minorValue = majorUnit;
		axisInfo.minorUnitType = minorUnitType;
		axisInfo.baseUnitType = baseUnitType;
		axisInfo.crossValue = options;
		axisInfo.autoMinimum = GeometryMath.isBitSet(plotCrossTickType, (short) 0x01, 0);
		axisInfo.autoMaximum = GeometryMath.isBitSet(plotCrossTickType, (short) 0x02, 1);
		axisInfo.autoMajor = GeometryMath.isBitSet(plotCrossTickType, (short) 0x04, 2);
		axisInfo.autoMinor = GeometryMath.isBitSet(plotCrossTickType, (short) 0x08, 3);
		axisInfo.dateAxis = GeometryMath.isBitSet(plotCrossTickType, (short) 0x10, 4);
		axisInfo.autoBase = GeometryMath.isBitSet(plotCrossTickType, (short) 0x20, 5);
		axisInfo.autoCross = GeometryMath.isBitSet(plotCrossTickType, (short) 0x40, 6);
		axisInfo.autoDate = GeometryMath.isBitSet(plotCrossTickType, (short) 0x80, 7);
	}
	
	/**
	 * @param id axis line id.
	 */
	protected void readAxisLineFormat(IndexRecord id) {
		short axisId = (short) readShort();
		id.axisId = axisId;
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
	protected void readTick(TickRecord tickInfo) {
		byte major = (byte) readByte();
		byte minor = (byte) readByte();
		byte labels = (byte) readByte();
		byte background = (byte) readByte();
		int rgb = readRGB();
		skip(16);
		short options = (short) readShort();
		short colorIndex = (short) readShort();
		short override = (short) readShort();
		
		tickInfo.major = major;
		tickInfo.minor = minor;
		tickInfo.labels = labels;
		tickInfo.background = background;
		tickInfo.color = rgb;

		tickInfo.autoRotation = GeometryMath.isBitSet(options, (short) 0x0020, 5);
		tickInfo.autoColor = GeometryMath.isBitSet(options, (short) 0x0001, 0);
		tickInfo.autoMode = GeometryMath.isBitSet((short) (GeometryMath.setBit(GeometryMath.setBit(GeometryMath.setBit(
			(short) 0, (short) 0x0020, tickInfo.autoRotation), (short) 0x0001, tickInfo.autoColor), 
			(short) 0x0002, tickInfo.autoMode) | (tickInfo.rotationType & 0x001c) << 2), (short) 0x0002, 1);
		tickInfo.rotationType = (byte) ((options & 0x001c) >> 2);

		tickInfo.colorIndex = getColorIndex(rgb, colorIndex);
		tickInfo.rotation = override;
	}

	/**
	 * read value category range for the value axis.
	 * 
	 * @param seriesRange value category range for the value axis.
	 */
	protected void readValueRange(ValueRangeRecord seriesRange) {
		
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
		markerType.index = index;
	}

	/**
	 * read a chart bar record.
	 * 
	 * @param bar a chart bar record.
	 */
	protected void readBar(ChartTypeBarRecord bar) {
		
		short barHeight = (short) readShort();
		short barOverlap = (short) readShort();		
		short options = (short) readShort();

		bar.overlap = barHeight;
		bar.gap = barOverlap;
		bar.options = options;
	}

	/**
	 * read a chart line record.
	 * 
	 * @param line a chart line record.
	 */
	protected void readLine(ChartTypeStyleRecord line) {
		short options = (short) readShort();
		line.options = options;
	}

	/**
	 * read a pie record.
	 * 
	 * @param pie a pie record.
	 */
	protected void readPie(ChartTypeSeriesRecord pie) {
		short distPieFromCenter = (short) readShort();
		short rotationAngle = (short) readShort();
		short pieProp = (short) readShort();

		pie.startAngle = distPieFromCenter;
		pie.donutHole = rotationAngle;
		pie.options = pieProp;
	}

	/**
	 * read a ChartTypeExt record.
	 * 
	 * @param bopPop a ChartTypeExt record.
	 */
	protected void readBopPop(ChartTypeExtRecord bopPop) {
		byte nCust = (byte) readByte();
		boolean serLine = (((byte) readByte()) != 0);
		short options = (short) readShort();
		short defBopPop = (short) readShort();
		short plotType1 = (short) readShort();
		short plotType2 = (short) readShort();
		short gap = (short) readShort();
		double splitPos = readDouble();
		short numCustom = (short) readShort();

		bopPop.type = nCust;
		bopPop.autoSplit = serLine;
		bopPop.setSplit(options);
		bopPop.splitPosition = defBopPop;
		bopPop.splitPercent = plotType1;
		bopPop.secondPieSize = plotType2;
		bopPop.gap = gap;
		bopPop.splitValue = splitPos;
		bopPop.options = numCustom;
	}

	/**
	 * read a chart's custom bop pop record
	 * @param cBopPop chart's custom bop pop
	 */
	protected void readBopPopCustom(RawDataRecord cBopPop) {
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

		cBopPop.length = cch;
		cBopPop.data = rgb;
	}
	
	/**
	 * read a chart/area record.
	 * 
	 * @param area a chart/area record.
	 */
	protected void readArea(ChartTypeOptionsRecord area) {
		short options = (short) readShort();		
		area.options = options;
	}

	/**
	 * read a chart radar record.
	 * 
	 * @param radar a chart radar record.
	 */
	protected void readRadar(ChartTypeLineRecord radar) {
		short options = (short) readShort();
		radar.options = options;
	}

	/**
	 * read a chart radar-area record.
	 * 
	 * @param radarArea a chart radar-area record.
	 */
	protected void readRadarArea(ChartTypeRadarAreaRecord radarArea) {
		short size = (short) readShort();
		radarArea.options = size;
	}

	/**
	 * read a chart's surface record.
	 * 
	 * @param surface a chart's surface record.
	 */
	protected void readSurface(ChartTypeSurfaceRecord surface) {
		short options = (short) readShort();
		surface.setOptions(options);	
	}

	/**
	 * read a scatter record.
	 * 
	 * @param scatter this scatter record.
	 */
	protected void readScatter(ChartTypeAxisRecord scatter) {
		short percentage = (short) readShort();
		short bubbleScale = (short) readShort();
		short options = (short) readShort();

		scatter.bubbleSizeRatio = percentage;
		scatter.bubbleSizeType = bubbleScale;
		scatter.bubbles = GeometryMath.isBitSet(options, (short) 0x01, 0);
		scatter.showNegativeBubbles = GeometryMath.isBitSet(options, (short) 0x02, 1);
		scatter.shadow = GeometryMath.isBitSet(options, (short) 0x04, 2);
	}

	/**
	 * read a 3D record.
	 * 
	 * @param dataRange a 3D record.
	 */
	protected void read3D(SeriesRecord dataRange) {
		short xrefSource = (short) readShort();
		short xrefSeries = (short) readShort();
		short yrefSource = (short) readShort();
		short yrefSeries = (short) readShort();
		short drefSource = (short) readShort();
		short drefSeries = (short) readShort();
		short cmrtSeries = (short) readShort();

		dataRange.rotation = xrefSource;
		dataRange.elevation = xrefSeries;
		dataRange.distance = yrefSource;
		dataRange.height = yrefSeries;
		dataRange.depth = drefSource;
		dataRange.gap = drefSeries;
		dataRange.options = cmrtSeries;
	}

	/**
	 * read a format of marker.
	 * 
	 * @param fmt a format of marker.
	 */
	protected void readMarkerFormat(TextFormatRecord fmt) {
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
		fmt.auto = GeometryMath.isBitSet(options, (short) 0x01, 0);
		fmt.noFill = GeometryMath.isBitSet(options, (short) 0x10, 4);
		fmt.noBorder = GeometryMath.isBitSet(options, (short) 0x20, 5);
		fmt.foreIndex = getColorIndex(foreColor, foreIndex);
		fmt.backIndex = getColorIndex(backColor, backIndex);
		fmt.size = sidx;
	}

	/**
	 * read a pie format.
	 * 
	 * @param ps a pie format.
	 */
	protected void readPieFormat(PointStyle ps) {
		short id = (short) readShort();
		ps.explosion = id;
	}

	/**
	 * read a ser fmt.
	 * 
	 * @param sf a ser fmt.
	 */
	protected void readSerFmt(SerFmtRecord sf) {
		short value = (short) readShort();
		sf.options = value;
	}

	/**
	 * read a chart's extra record.
	 * 
	 * @param evr a chart's extra value.
	 */
	protected void readExtra(VisibilityRecord evr) {
		byte b = (byte) readByte();		
		boolean showBox = (b == 1);
		byte value = (byte) readByte();
		evr.visible = showBox;
		evr.value = value;
	}

	/**
	 * read attached label record.
	 * 
	 * @param attachedLabel a record for attached label.
	 */
	protected void readAttachedLabel(ChartFlagsRecord attachedLabel) {
		short options = (short) readShort();
		attachedLabel.options = options;
	}

	
	/**
	 * read chart's series line.
	 * 
	 * @return chart's series line information.
	 */
	protected SeriesKey readChartLine() {
		short lineUsage = (short) readShort();
		FormatRecord2 line = new FormatRecord2(); 
		readLineFormat(line);
		
		boolean resetLine = false;
		if (lineUsage == 1) {
			FormatRecord2 dropLine = new FormatRecord2((short) 0, false, false);
			boolean sameFormula = false;
			if (dropLine.hasFormula() && line.hasFormula()) {
				sameFormula = dropLine.formula.equals(line.formula);
			} else {
				sameFormula = (dropLine.formula == null) &&
						(line.formula == null);
			}
			boolean sameLine = 
					(dropLine.autoColor == line.autoColor)
					&& (dropLine.smooth == line.smooth)
					&& (dropLine.color == line.color)
					&& (dropLine.colorIndex == line.colorIndex)
					&& (dropLine.weight == line.weight)
					&& (dropLine.style == line.style)
					&& sameFormula;
			resetLine = sameLine || (line.weight < 0) || (8 < line.weight) || (line.style < -1) || (2 < line.style);
		}
		if (resetLine) {
			line.weight = 0;
			line.style = -1;
			line.autoColor = false;
		} else {
			if ((line.weight < 0) || (8 < line.weight)) {
				line.weight = 0;
			}
			if ((line.style < -1) || (2 < line.style)) {
				line.style = -1;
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
		sheetIndex = (short) readShort();
	}

	/**
	 * read value.
	 */
	protected void readNumber() {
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
	protected void readFrameRec(ShapeRecord frameDoc) {
		short rrtvType = (short) readShort();
		short options = (short) readShort();				
		frameDoc.frameType = rrtvType;
		frameDoc.setOptions(options);
	}
	
	/**
	 * read frame and its formats.
	 * @param dataLabelDoc frame information.
	 */
	protected void readFrame(AxisFormat dataLabelDoc) throws IOException {
		readFrameRec(dataLabelDoc.frame);
		
		BinaryDataRecord fillEffect = null;
		readRecord();
		while(m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
			
				case 0x003C : {
					fillEffect.append(readGelFrameData());
					break;
				}
	
				case 0x1007 : {
					readLineFormat(dataLabelDoc.line);
					break;
				}
	
				case 0x100A : {
					readAreaFormat(dataLabelDoc.area);
					break;
				}
				
				case 0x103C : {
					PicfRecord picf = new PicfRecord();
					readPICF(picf);
					dataLabelDoc.picf = picf;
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
			TextPropertiesRecord fillEffectDoc = new TextPropertiesRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
			dataLabelDoc.fill = fillEffectDoc;
		}
	}

	/**
	 * read series information.
	 */
	protected void readSeries() throws IOException {
		
		short ichartDataType = (short) readShort();
		short seriesElementCnt = (short) readShort();
		short elementType = (short) readShort();
		short seriesGroupCnt = (short) readShort();
		short phid = (short) readShort();
		short oid = (short) readShort();			
		
		ChartPlot series = new ChartPlot(chartDoc);
		SeriesInfoRecord dat = series.info;
		dat.categoryDataType = ichartDataType;
		dat.categoryCount = elementType;
		dat.valueDataType = seriesElementCnt;
		dat.valueCount = seriesGroupCnt;
		dat.bubbleDataType = phid;
		dat.bubbleCount = oid;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x1006: {
					ChartAxisInfo dataFormatDoc = new ChartAxisInfo(chartDoc);
					readDataFormat(dataFormatDoc);
					if (dataFormatDoc.format.pointIndex == -1) {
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
					readSerToCrt(series.serToCrt);
					break;
				}
				
				case 0x104A:  {
					SerParentRecord aparent = new SerParentRecord();
					readSerParent(aparent);
					series.serParent = aparent;
					break;
				}
				
				case 0x104B: {
					SerAuxTrendRecord ats = new SerAuxTrendRecord();
					readSerAuxTrend(ats);
					series.trendLine = ats;
					break;
				}
				
				case 0x1051: {
					readAI(series);
					break;
				}
	
				case 0x105B: {
					SerAuxErrBarRecord saebi = new SerAuxErrBarRecord();
					readSerAuxErrBar(saebi);
					series.errorBar = saebi;
					break;
				}
				
				default:
					break;
			}
			readRecord();
		} //while
		chartDoc.addEntry(series);
	}


	/**
	 * read a data format record and its sub records.
	 * 
	 * @param axisInfo data format information.
	 */
	protected void readDataFormat(ChartAxisInfo axisInfo) throws IOException {
		short xi = (short) readShort();
		short yi = (short) readShort();
		short iss = (short) readShort();
		short cpt = (short) readShort();
		
		BinaryDataRecord fillEffect = null;
		
		axisInfo.format.pointIndex = xi;
		axisInfo.setSeriesIndex(yi);
		axisInfo.format.seriesNumber = iss;
		axisInfo.format.options = cpt;
		
		readRecord();
		
		while(m_nRecordType != 0x1034) {
			switch (m_nRecordType) {
				case 0x003C: {
					fillEffect.append(readGelFrameData());
					break;
				}
				case 0x1007: {
					FormatRecord2 line = new FormatRecord2();
					readLineFormat(line);
					axisInfo.line = line;
					break;
				}
				case 0x1009: {
					TextFormatRecord marker = new TextFormatRecord();
					readMarkerFormat(marker);
					axisInfo.marker = marker;
					break;
				}
				case 0x100A: {
					BorderRecord pattern = new BorderRecord();
					readAreaFormat(pattern);
					axisInfo.area = pattern;
					break;
				}
				case 0x100B: {
					PointStyle ps = new PointStyle();
					readPieFormat(ps);
					axisInfo.pieFormat = ps;
					break;
				}
				case 0x100C: {
					ChartFlagsRecord attachedLabel = new ChartFlagsRecord();
					readAttachedLabel(attachedLabel);
					axisInfo.attachedLabel = attachedLabel;
					break;
				}
				case 0x103C: {
					PicfRecord picf = new PicfRecord();
					readPICF(picf);
					axisInfo.picf = picf;
					break;
				}
				case 0x105D: {
					SerFmtRecord sfr = new SerFmtRecord();
					readSerFmt(sfr);
					axisInfo.serFmt = sfr;
					break;
				}
				case 0x105F: {
					readExtra(axisInfo.extra);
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
		} // while
		
		if (fillEffect != null) {
			TextPropertiesRecord fillEffectDoc = new TextPropertiesRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
			axisInfo.fill = fillEffectDoc;
		}
	}

	/**
	 * read PicF.
	 * 
	 * @param picf PicfRecord object to be read into.
	 */
	protected void readPICF(PicfRecord picf) throws IOException {
		short cchPictFmla = (short) readShort();
		short compare = (short) readShort();
		short options = (short) readShort();
		
		double angle = readDouble();
		
		picf.formulaLength = cchPictFmla;
		picf.format = compare;
		picf.topBottom = GeometryMath.isBitSet(options, (short) 0x01, 8);
		picf.backFront = GeometryMath.isBitSet(options, (short) 0x02, 9);
		picf.side = GeometryMath.isBitSet(options, (short) 0x04, 10);
		picf.stretch = GeometryMath.isBitSet(options, (short) 0x08, 11);
		picf.angle = angle;
		readRecord();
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
		seriesText.id = categoryText;
	}
	
	/**
	 * read default text of the chart.
	 * 
	 * @param chartDoc chart object.
	 */
	protected void readDefaulText4Chart(ChartDocument chartDoc) throws IOException {
		ChartDefaultText textInfo = new ChartDefaultText(chartDoc);
		readDefaultTextRec(textInfo.record);
		readRecord();
		readText(textInfo.text);
		switch (textInfo.record.id) {
			case 2 :
				chartDoc.mainAxes = textInfo;
				break;
			case 3 :
				if (chartDoc.primaryAxisGroup != null) {
					chartDoc.mainAxes = (ChartDefaultText) chartDoc.primaryAxisGroup.copy(chartDoc);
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
		ChartDefaultText textInfo = new ChartDefaultText(chartDoc);
		readDefaultTextRec(textInfo.record);
		readRecord();
		readText(textInfo.text);
		switch (textInfo.record.id) {
			case 0:
				series.firstDefaultText = textInfo;
				break;
			case 1:
				series.secondDefaultText = textInfo;
				break;
			case 2 :
				chartDoc.mainAxes = textInfo;
				break;
			case 3 :
				if (chartDoc.primaryAxisGroup != null) {
					chartDoc.mainAxes = (ChartDefaultText) chartDoc.primaryAxisGroup.copy(chartDoc);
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
		short bkr = (short) readShort();
		int xi = readInt();
		int yi = readInt();
		int dx = readInt();
		int dy = readInt();

		ChartGroup2 chartGroup = new ChartGroup2(chartDoc);
		chartGroup.groupFormat.index = bkr;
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
				ObjectLinkRecord rec = textDoc.position;
				if (rec != null) {
					switch (rec.linkType) {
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
		
		chartDoc.addGroup(chartGroup);
	}

	
	/**
	 * read chart axis.
	 * 
	 * @param axisGroup axis information of group.
	 */
	protected void readAxis(ChartGroup2 axisGroup) throws IOException {
		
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
		readRecord();
		LegendRecord cat = null;
		ChartSettingsRecord axcExt = null;
		MarkerRecord ifmt = null;
		TickRecord tick = null;
		ToggleRecord font = null;
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis gridMajor = null;
		ChartAxis gridMinor = null;
		BorderRecord area = null;
		BinaryDataRecord fillEffect = null;
		PicfRecord picf = null;
		ValueRangeRecord valueRange = null;
		TextPropertiesRecord fillEffectDoc = null;
		ChartAxisSet axisSet = null;
		while (m_nRecordType != 0x1034) {	
			switch(m_nRecordType) {
				case 0x003C: {
					fillEffect.append(readGelFrameData());
					break;
				}
				case 0x0850 : {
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
					SecondBeginRecord beginRecord = new SecondBeginRecord();
					readSecondBegin(beginRecord);
					axisSet.addItem(beginRecord);
					break;
				}
				case 0x0853 : {
					if (axisSet == null) {
						axisSet = new ChartAxisSet(chartDoc);
					}
					SecondEndRecord endRecord = new SecondEndRecord();
					readSecondEnd(endRecord);
					axisSet.plotInfo = endRecord;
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
					tick = new TickRecord();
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
					picf = new PicfRecord();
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
			fillEffectDoc = new TextPropertiesRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
		}
		
		axisGroup.setLabel((byte) dId, new ChartGroup(chartDoc, dId, cat, axcExt, ifmt, tick, font, primary, secondary, gridMajor, gridMinor, area, fillEffectDoc, picf, valueRange, axisSet));
	}

	

	/** read drawing record */
	protected byte[] readGelFrameData() {
		byte[] data =  new byte[m_nRecordLength];
		
		System.arraycopy(m_bBuf, 4, data, 0, data.length);
		
		return data;
	}
	
	/** read drawing record */
	protected byte[] readWrapGelFrameData(short length) {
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

		readRecord();
		
		ValueRangeRecord valueRange = null;
		MarkerRecord ifmt = null;
		TickRecord tick = null;
		ToggleRecord font = null;
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis gridMajor = null;
		ChartAxis gridMinor = null;
		BorderRecord area = null;
		BinaryDataRecord fillEffect = null;
		TextPropertiesRecord fillEffectDoc = null;
		PicfRecord picf = null;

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
					tick = new TickRecord();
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
					picf = new PicfRecord();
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
			fillEffectDoc = new TextPropertiesRecord();
			readFillEffectFormat(fillEffectDoc, fillEffect);
		}
		axisGroup.setLabel(((byte) dId), new ChartGroup(chartDoc, dId, valueRange, ifmt, tick, font, primary, secondary, gridMajor, gridMinor, area, fillEffectDoc, picf));
	}


	/**
	 * read series axis.
	 * 
	 * @param dId axis id: series axis.
	 * @param axisGroup axis information of group.
	 */
	protected void readSeriesAxis(short dId, ChartGroup2 axisGroup) throws IOException {
		readRecord();
		ChartAxis primary = null;
		ChartAxis secondary = null;
		ChartAxis tertiary = null;
		ToggleRecord font = null;
		TickRecord tick = null;
		LegendRecord catSerRge = null;
		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x101E : {
					tick = new TickRecord();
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

				case 0x0850 : {
					if (dataSeries == null) {
						dataSeries = new DataSeries(chartDoc);
						data.dataLabels = dataSeries;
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
					ChartTypeBarRecord bar = new ChartTypeBarRecord();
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
					ChartTypeOptionsRecord area = new ChartTypeOptionsRecord();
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
					switch(legendLine.usage) {
						case 0 :	data.keyZero = legendLine;
							break;
						case 1 :	data.keyOne = legendLine;
							break;
						case 2 :	data.keyTwo = legendLine;
							break;
						case 3 :	data.keyThree = legendLine;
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
					data.ready = true;
					break;
				}
				case 0x103D: { //dropbar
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
					ChartTypeSurfaceRecord surface = new ChartTypeSurfaceRecord();
					readSurface(surface);
					data.setChartType(surface);
					break;
				}
				case 0x1040 : {
					ChartTypeRadarAreaRecord radarArea = new ChartTypeRadarAreaRecord();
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
		
		if (data.isBubbleChart() && data.dataRange != null) {
			data.typeCode = 4;
		}
		if (chartGroup.getLabel((byte) 0) != null && chartGroup.getLabel((byte) 0).categoryRange == null && chartGroup.getLabel((byte) 0).valueRange == null) {
			if (data.isBarFilled()) {
				chartGroup.getLabel((byte) 0).valueRange = new ValueRangeRecord();
			} else {
				chartGroup.getLabel((byte) 0).categoryRange = new LegendRecord();
			}
		}
	}

	/**
	 * read data label records.
	 * @param dataSeries
	 * @param readDocType
	 */
	protected void readDataLabelDoc(DataSeries dataSeries, boolean readDocType) throws IOException {
		
		if (readDocType) {		
			readDataLabel(dataSeries.dataLabel);
			readRecord();
		}
		
		while (! ((m_nRecordType == 0x0853) || (m_nRecordType == 0x1034) || (m_nRecordType == 0x0855) || (m_nRecordType == 0x1006))) {
			switch (m_nRecordType) {
				case 0x0851:
					WrapperRecord dw = new WrapperRecord();
					readWrapperRec(dataSeries, dw);
					break;
				case 0x0852:
					SecondBeginRecord sbr = new SecondBeginRecord();
					readSecondBegin(sbr);
					dataSeries.secondBegins.add(sbr);
					break;
				case 0x0854:
					WrapperBeginRecord dwbr = new WrapperBeginRecord();
					readWrapperBegin(dwbr);
					dataSeries.wrapperBegin = dwbr;
					break;
				case 0x0855:
					WrapperEndRecord dwer = new WrapperEndRecord();
					readWrapperEnd(dwer);
					dataSeries.wrapperEnd = dwer;
					break;
				case 0x086A:
					WrapperParentRecord dwpr = new WrapperParentRecord();
					readWrapperParent(dwpr);
					dataSeries.wrapperParent = dwpr;
					break;
				case 0x086B:
					DataLabelOptionRecord rtp = new DataLabelOptionRecord();
					readDataLabelOption(rtp);
					if (dataSeries.option == null) {
						dataSeries.option = rtp;
					}
					break;
				default:
					break;
			}
			readRecord();
		}
		
		if (dataSeries != null && dataSeries.fillEffect != null) {
			TextPropertiesRecord fillEffectDoc = new TextPropertiesRecord();
			readFillEffectFormat(fillEffectDoc, dataSeries.fillEffect);
			ChartDataLabel td = dataSeries.text;
			if (td == null) {
				td = dataSeries.defaultText.text;
			}
			AxisFormat pattern = td == null ? null : td.textInfo;
			if (pattern != null) {
				pattern.fill = fillEffectDoc;
			}
		}
	}

	/**
	 * read a data label record.
	 * 
	 * @param dataLabelInfo information of data label.
	 */
	protected void readDataLabel(FontIndexRecord dataLabelInfo) {		
		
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

		dataLabelInfo.textIndex = textIndex;
		dataLabelInfo.titleIndex = titleIndex;
		dataLabelInfo.categoryIndex = categoryIndex;
		dataLabelInfo.seriesIndex = seriesIndex;
		dataLabelInfo.attr = attr;
		dataLabelInfo.numLabelIndex = numLabelIndex;
		dataLabelInfo.catAxisLabelIndex = catAxisLabelIndex;
		dataLabelInfo.titleIndex2 = titleIndex2;
		dataLabelInfo.categoryIndex2 = categoryIndex2;
		dataLabelInfo.seriesIndex2 = seriesIndex2;
	}

	/**
	 * read a wrapped record of a data label.
	 * 
	 * @param dataSeries data label information.
	 * @param dw a wrapper record object.
	 */
	protected void readWrapperRec(DataSeries dataSeries, WrapperRecord dw) throws IOException {		

		short ci = (short) readShort();
		short cmt = (short) readShort();
		
		dw.headerType = ci;
		dw.headerFlags = cmt;
		
		ChartDataLabel td = dataSeries.text;
		ChartDefaultText dt  = dataSeries.defaultText;
		if (td == null && dt != null) {
			td = dt.text;
		}
		AxisFormat pattern = td == null ? null : td.textInfo;
		BinaryDataRecord fillEffect = dataSeries.fillEffect;
		
		short rec = (short) readShort();
		short nib = (short) readShort();

		switch (rec) {
			case 0x003C: {
				fillEffect.append(readWrapGelFrameData(nib));
				break;
			}
			case 0x1007:
				readLineFormat(pattern.line);
				break;
			case 0x100A:
				readAreaFormat(pattern.area);
				break;
			case 0x100D: {
				TextRecord textDoc = new TextRecord();
				readSeriesText(textDoc);
				td.textData = textDoc;
				break;
			}
			case 0x1024: { // default text
				if (dt == null) {
					dt = new ChartDefaultText(chartDoc);
				}
				readDefaultTextRec(dt.record);
				dataSeries.defaultText = dt;
				break;
			}
			case 0x1025: {
				if (td == null) {
					td = new ChartDataLabel(chartDoc);
					if (dt != null) {
						dt.text = td;
					} else {
						dataSeries.text = td;
					}
				}
				readTextRec(td.body);
				break;
			}
			case 0x1026: {
				ToggleRecord font = new ToggleRecord();
				readFontx(font);
				td.valueData = font;
				break;
			}
			case 0x1027: {
				ObjectLinkRecord objLink = new ObjectLinkRecord();
				readObjectLink(objLink);
				td.position = objLink;
				break;
			}
			case 0x1032: {
				if (pattern == null) {
					pattern = new AxisFormat(chartDoc);
					td.textInfo = pattern;
				}
				readFrameRec(pattern.frame);
				break;
			}
			case 0x103C: {
				PicfRecord picf = new PicfRecord();
				readPICF(picf);
				pattern.picf = picf;
				break;
			}
			case 0x104F:
				readPos(td.frame);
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
				if (fillEffect == null) {
					fillEffect = new BinaryDataRecord();
					dataSeries.fillEffect = fillEffect;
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
	protected void readSecondBegin(SecondBeginRecord sbr) {		
		short id = (short) readShort();
		short less = (short) readShort();
		short more = (short) readShort();
		short great = (short) readShort();
		short lessEq = (short) readShort();
		short moreEq = (short) readShort();

		sbr.recordType = id;
		sbr.frtFlags = less;
		sbr.reserved1 = more;
		sbr.reserved2 = great;
		sbr.reserved3 = lessEq;
		sbr.reserved4 = moreEq;
	}

	/**
	 * read a serial second info.
	 * 
	 * @param ser serial second info.
	 */
	protected void readSecondEnd(SecondEndRecord ser) {		
		short id = (short) readShort();
		short less = (short) readShort();
		short more = (short) readShort();
		short great = (short) readShort();
		short lessEq = (short) readShort();
		short moreEq = (short) readShort();

		ser.recordType = id;
		ser.frtFlags = less;
		ser.reserved1 = more;
		ser.reserved2 = great;
		ser.reserved3 = lessEq;
		ser.reserved4 = moreEq;
	}
	
	/**
	 * read a category axis automatically.
	 * 
	 * @param cgaa a category axis automatically.
	 */
	protected void readCategoryAxisAuto(ColorPaletteRecord cgaa) {		
		short colorType = (short) readShort();
		short textColor = (short) readShort();
		short gridColor = (short) readShort();
		short gridDenseLevel = (short) readShort();
		short back = (short) readShort();
		short transparent = (short) readShort();

		cgaa.recordType = colorType;
		cgaa.frtFlags = textColor;
		cgaa.reserved1 = gridColor;
		cgaa.reserved2 = gridDenseLevel;
		cgaa.reserved3 = back;
		cgaa.reserved4 = transparent;
	}

	/**
	 * read a serial parent info.
	 * 
	 * @param wapr serial parent info.
	 */
	protected void readWrapperParent(WrapperParentRecord wapr) {		
		short linkedPict = (short) readShort();
		short notUsed = (short) readShort();
		short isSeriesElement = (short) readShort();
		short cpt = (short) readShort();
		short index = (short) readShort();
		short notUsed1 = (short) readShort();

		wapr.recordType = linkedPict;
		wapr.frtFlags = notUsed;
		wapr.reserved1 = isSeriesElement;
		wapr.reserved2 = cpt;
		wapr.reserved3 = index;
		wapr.reserved4 = notUsed1;
	}

	/**
	 * read a wrapper begin info.
	 * 
	 * @param dwbr wrapper begin info.
	 */
	protected void readWrapperBegin(WrapperBeginRecord dwbr) {		
		short frameType = (short) readShort();
		short colorUsage = (short) readShort();
		short areaType = (short) readShort();
		short b = (short) readShort();
		short flagShowVal = (short) readShort();
		short defNumFmt = (short) readShort();

		dwbr.recordType = frameType;
		dwbr.frtFlags = colorUsage;
		dwbr.reserved1 = areaType;
		dwbr.reserved2 = b;
		dwbr.reserved3 = flagShowVal;
		dwbr.reserved4 = defNumFmt;
	}

	/**
	 * read a wrapper end info.
	 * 
	 * @param dwer wrapper end info.
	 */
	protected void readWrapperEnd(WrapperEndRecord dwer) {	
		short frameType = (short) readShort();
		short colorUsage = (short) readShort();
		short areaType = (short) readShort();
		short b = (short) readShort();
		short flagShowVal = (short) readShort();
		short defNumFmt = (short) readShort();

		dwer.recordType = frameType;
		dwer.frtFlags = colorUsage;
		dwer.reserved1 = areaType;
		dwer.reserved2 = b;
		dwer.reserved3 = flagShowVal;
		dwer.reserved4 = defNumFmt;
	}
	
	/**
	 * read a chart's legend information.
	 * 
	 * @param legend a chart's legend information.
	 */
	protected void readLegend(ChartModel legend) throws IOException {
		int x1 = readInt();
		int y1 = readInt();
		int x2 = readInt();
		int y2 = readInt();
		byte mdTopLt = (byte) readByte();
		byte flags = (byte) readByte();
		short writeSettings = (short) readShort();

		legend.legendRecord.left = x1;
		legend.legendRecord.top = y1;
		legend.legendRecord.right = x2;
		legend.legendRecord.bottom = y2;
		legend.legendRecord.style = mdTopLt;
		legend.legendRecord.format = flags;
		legend.legendRecord.options = writeSettings;
		
		readRecord();
		
		while (m_nRecordType != 0x1034) {
			switch(m_nRecordType) {
				case 0x1025:
					readText(legend.textData);
					break;
				case 0x1032: {
					AxisFormat dataLabelDoc = new AxisFormat(chartDoc);
					readFrame(dataLabelDoc);
					legend.frame = dataLabelDoc;
					break;
				}
				case 0x104F:
					readPos(legend.position);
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
		
		short type = (short) readShort();
		dropBar.record.type = type;
		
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
	protected void readTextRec(TextBodyRecord dli) {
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

		readTextRec(seriesText.body);
		
		readRecord();
		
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
					seriesText.textData = text;
					break;
				}
				case 0x1026: {
					ToggleRecord valueData = new ToggleRecord();
					readFontx(valueData);
					seriesText.valueData = valueData;
					break;
				}
				case 0x1027: {
					ObjectLinkRecord position = new ObjectLinkRecord();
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
					readPos(seriesText.frame);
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
	protected void readDataLabelOption(DataLabelOptionRecord rtp) {
		short st = (short) readShort();
		short szerifFont = (short) readShort();
		short sgrfUserFonts = (short) readShort();
		short totWidth = (short) readShort();
		short angle = (short) readShort();
		short angle2 = (short) readShort();
		short reserved = (short) readShort();
		short cchLabel = (short) readShort();
		String tx = readSeperatorString(cchLabel);
		
		rtp.headerType = st;
		rtp.headerFlags = szerifFont;
		rtp.reserved1 = sgrfUserFonts;
		rtp.reserved2 = totWidth;
		rtp.reserved3 = angle;
		rtp.reserved4 = angle2;
		rtp.options = reserved;
		rtp.separatorLength = cchLabel;
		rtp.setSeparator(tx);
	}
	
	
	/* Utility methods */
	
	private final int readUnsignedShort() {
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
