/*
 * Imports a DrawingML chart part into a ChartDocument. createTagAction and the actions map from
 * initTagActions hand each element to its Tag*Action, and those actions fill the chart document
 * and the shared AxisInformation through this importer's package-level helpers. Nearly every
 * helper dereferences chartDoc, which stays null until setChartDoc runs, and reads chartDoc.flags.
 * That flags value selects the theme colours, tints and shades used for lines, fills, markers and
 * fonts wherever the file leaves them unset. doImport loads any theme-override part first, then
 * parses, then runs the child importers. After parsing, doPostProcessForChartDoc renumbers entries
 * and reconciles axis crossing flags, and the applyDefaultStyle* passes fill unset formats from
 * the theme; the surface passes first derive an automatic major unit to count colour bands.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.SeriesKey;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.ChartLegendEntry;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ChartFlagsRecord;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.PositionRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.FlagRec;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.PairRecord;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.ShortPairRec;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.LegendEntryRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.rec.TextRecord;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecordBase;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;
import com.tf.cvchart.doc.util.ChartStyleUtil;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DrawingMLChartImporter extends XMLPartImporter implements ChartImporter { 
	
	/**
	 * Target workbook. Its numberFormats list holds the FontFormat entries that label fonts point
	 * into by index, and its format table maps theme colours to nearest palette indexes.
	 */
	protected WorkbookDocument book;
	protected Worksheet sheet;
	/**
	 * Parse state shared with the tag actions: current chart type, group, series and point
	 * indexes, 3-D settings and per-group axis flags. doPostProcessForChartDoc later folds those
	 * flags into the axis records.
	 */
	protected AxisInformation axisInformation;
	protected ChartDocument chartDoc;
	protected HashMap chartDataCategory;
	protected HashMap chartDataValue;
	protected HashMap chartDataBubble;
	protected CVHostControlShape hostControlShape;


	/**
	 * One sixth. The surface major-unit search aims for about six units over the data range, and
	 * the axis-bound helpers treat a spread within a sixth of a bound as narrow.
	 */
	private static final float ADJ_FACTOR = 1.0f/6.0f;
	
	/**
	 * The constructor places -1 in pointIndex so that it differs from any zero-based point index.
	 */
	private static final short MARKER_DUMMY_VALUE = -1;
	
	/**
	 * Target number of major units for the automatic surface scale. fitMajorUnitCount steps the
	 * unit until the axis span holds at most eight units, and calcSurfaceChartElementCount returns
	 * eight when it has no usable data.
	 */
	private static final int MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT = 8;

	short pointIndex;	
	
	/**
	 * Each flag records whether the matching kind of shape formatting was reported through the
	 * setters below. The constructor clears them.
	 */
	protected boolean hasLineFormatInformation;
	protected boolean hasBlipFillFormatInformation;
	protected boolean hasSolidFillFormatInformation;	
	protected boolean hasGradPatternFormatInformation;
	protected boolean hasNoFillInformation;
	protected boolean hasShadowFormatInformation;
	
	protected ArrayList childImporters;
	
	/**
	 * Contexts handed over by the DrawingML handler; storing either one also raises the matching
	 * has* flag.
	 */
	protected FillFormatContext gradPatternFillFormatContext;
	protected ColorContext solidFillColorContext;

	protected int chartWidth;
	protected int chartHeight;

	/**
	 * Text shape being filled by the DrawingML handler. processText consumes its client textbox
	 * and then clears it on every path except the early return for a shape without text runs.
	 */
	public IShape shape;
	
    /**
     * Working state of the automatic surface scale. findAutoSurfaceMajor sets majorUnit,
     * calcAutoAxisMinMax derives axisMin and axisMax from it, and fitMajorUnitCount loops over
     * both.
     */
    private double axisMin;
	private double axisMax;
	private double majorUnit;
	
	/** 최대 최소 값 */
	private Double orgDataMin = null;
	/**
	 * Both bounds start null and are first set by calcSurfaceChartElementCount. Nothing here
	 * resets them, so a later call widens the range that earlier data already set.
	 */
	private Double orgDataMax = null;
	
	/**
	 * Read by the default-style passes as the colour count minus one. Each pass resets it to 0 on
	 * exit, so any value meant for a pass has to be set again before that pass.
	 */
	int highestIdxOfAllSeriesOnAllGraphs;
	
	/**
	 * Registering the DrawingML handler calls sheet.getBook(), so sheet must not be null. chartDoc
	 * stays null until setChartDoc is called.
	 */
	public DrawingMLChartImporter(WorkbookDocument book, XMLPartImporter parent, CachedZipFile archive, String partName, Worksheet sheet, 
			DocumentSession session) throws PartNotFoundException {
		super(parent, archive, partName, session);
		this.pointIndex        = MARKER_DUMMY_VALUE;
		
		this.book         = book;
		this.sheet        = sheet;
		this.axisInformation = new AxisInformation(this);
		this.chartDoc	  = null;
		this.chartDataCategory = new HashMap();
		this.chartDataValue = new HashMap();
		this.chartDataBubble = new HashMap();
		
		childImporters = new ArrayList();
		
		initializeCustomHandlers();
		
		hasLineFormatInformation = false;
		hasBlipFillFormatInformation = false;
		hasSolidFillFormatInformation = false;	
		hasNoFillInformation = false;
		hasShadowFormatInformation = false;
		highestIdxOfAllSeriesOnAllGraphs = 0;
	}

    /**
     * Routes elements of the DrawingML main namespace found inside the chart to a
     * ChartDrawingMLImportHandler that receives this importer. Pictures go to a blip store bound
     * to this importer and to the sheet's workbook.
     */
    private void initializeCustomHandlers(){
        DrawingMLCTOfficeStyleSheet officeStyleSheet = new DrawingMLCTOfficeStyleSheet();
        officeStyleSheet.themeElements=new DrawingMLCTBaseStyles();
        SchemeColorIndexResolver smeColorIndexResolver = new SchemeColorIndexResolver();
        DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, new CVDrawingMLBlipStore(this,sheet.getBook()));
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new ChartDrawingMLImportHandler(context, null, smeColorIndexResolver, this));
    }
    
	/**
	 * Must run before parsing because the helpers dereference chartDoc. It also sets flags to 2,
	 * the value that every flags-based default branch sees until something changes it.
	 */
	@Override
	public void	setChartDoc(ChartDocument chartDoc) {
		this.chartDoc = chartDoc;
		this.chartDoc.flags = 2;
	}

	public void setHostControlShape(CVHostControlShape chc){
		hostControlShape = chc;
	}
	
	/**
	 * Sets the same flag that setHasFillFormatInformation controls.
	 */
	public void	setColorContext(ColorContext context){
		solidFillColorContext = context;
		hasSolidFillFormatInformation = true;	
	}
	
	/**
	 * The trendline read last: the last entry that carries a trendline record.
	 */
	ChartPlot lastTrendline() {
		// Returns null when no labeled entry exists; otherwise it returns the last one, for
		// example index 2 when there are three.
		int count = chartDoc.entries.tertiaryList.size();
		return count > 0 ? chartDoc.getLabeledEntry(count - 1) : null;
	}

	public void setGradPatternFillFormatContext(FillFormatContext context){
		gradPatternFillFormatContext = context;
		hasGradPatternFormatInformation = true;	
	}
	
	/**
	 * Matches the local tag name first by its first character and then by exact name. DUMMY_ACTION
	 * marks tags that are recognised but ignored, while an unknown, null or empty name gives null.
	 * No name registered in initTagActions is matched here, so the two tables never overlap.
	 */
	@Override
	protected TagAction createTagAction(String tagName) { 	
		TagAction tagAction = null;		
		if (tagName == null || tagName.length() == 0) {
			return null;
		}
		switch (tagName.charAt(0)) {
		case 'a':
			if (tagName.equals("applyToEnd")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("applyToFront")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("applyToSides")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("area3DChart")) {
			tagAction = new TagArea3DChartAction(this);
			} else if (tagName.equals("areaChart")) {
			tagAction = new TagAreaChartAction(this);
			} else if (tagName.equals("autoTitleDeleted")) {
			tagAction = new TagAutoTitleDeletedAction(this);
			} else if (tagName.equals("autoUpdate")) {
			tagAction = DUMMY_ACTION;
			}
		break;

		case 'b':
			if (tagName.equals("backWall")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("backward")) {
			tagAction = new TagBackwardAction(this);
			} else if (tagName.equals("bandFmt")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("bandFmts")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("bar3DChart")) {
			tagAction = new TagBar3DChartAction(this);
			} else if (tagName.equals("baseTimeUnit")) {
			tagAction = new TagBaseTimeUnitAction(this);
			} else if (tagName.equals("bubble3D")) {
			tagAction = new TagBubble3DAction(this);
			} else if (tagName.equals("bubbleChart")) {
			tagAction = new TagBubbleChartAction(this);
			} else if (tagName.equals("bubbleScale")) {
			tagAction = new TagBubbleScaleAction(this);
			} else if (tagName.equals("bubbleSize")) {
			tagAction = new TagBubbleSizeAction(this);
			} else if (tagName.equals("builtInUnit")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("barChart")) {
			tagAction = new TagBarChartAction(this);
			} else if (tagName.equals("barDir")) {
			tagAction = new TagBarDirAction(this);
			}
		break;
			
		case 'c':
			if (tagName.equals("chartObject")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("clrMapOvr")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("crossesAt")) {
			tagAction = new TagCrossesAtAction(this);
			} else if (tagName.equals("custSplit")) {
			tagAction = new TagCustSplitAction(this);
			} else if (tagName.equals("custUnit")) {
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'd': 
			if (tagName.equals("date1904")) {
			tagAction = new TagDate1904Action(this);
			} else if (tagName.equals("data")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("dateAx")) {       
			tagAction = new TagdateAxAction(this);
			} else if (tagName.equals("delete")) {    
			tagAction = new TagDeleteAction(this);
			} else if (tagName.equals("depthPercent")) {
			tagAction = new TagDepthPercentAction(this);
			} else if (tagName.equals("dispBlanksAs")) {
			tagAction = new TagDispBlanksAsAction(this);
			} else if (tagName.equals("dispEq")) {
			tagAction = new TagDispEqAction(this);
			} else if (tagName.equals("dispRSqr")) {
			tagAction = new TagDispRSqrAction(this);
			} else if (tagName.equals("dispUnits")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("dispUnitsLbl")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("dLbl")) {
			tagAction = new TagDLblAction(this);
			} else if (tagName.equals("dLblPos")) {
			tagAction = new TagDLblPosAction(this);
			} else if (tagName.equals("dLbls")) {
			tagAction = new TagDLblsAction(this);
			} else if (tagName.equals("doughnutChart")) {
			tagAction = new TagDoughnutChartAction(this);
			} else if (tagName.equals("downBars")) {
			tagAction = new TagDownBarsAction(this);
			} else if (tagName.equals("dPt")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("dropLines")) {
			tagAction = new TagDropLinesAction(this);
			} else if (tagName.equals("dTable")) {            
			tagAction = new TagDTableAction(this);
			}
		break;
		
		case 'e':
			if (tagName.equals("errBars")) { 	
			tagAction = new TagErrBarsAction(this);
			} else if (tagName.equals("errBarType")) {
			tagAction = new TagErrBarTypeAction(this);
			} else if (tagName.equals("errDir")) {
			tagAction = new TagErrDirAction(this);
			} else if (tagName.equals("errValType")) {
			tagAction = new TagErrValTypeAction(this);
			} else if (tagName.equals("evenFooter")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("evenHeader")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("explosion")) {
			tagAction = new TagExplosionAction(this);
			} else if (tagName.equals("ext")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("externalData")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("extLst")) {
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'f':
			if (tagName.equals("firstFooter")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("firstHeader")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("firstSliceAng")) {
			tagAction = new TagFirstSliceAngAction(this);
			} else if (tagName.equals("floor")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("fmtId")) {
			tagAction = new TagFmtIdAction(this);
			} else if (tagName.equals("formatCode")) {
			tagAction = new TagFormatCodeAction(this);
			} else if (tagName.equals("formatting")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("forward")) {
			tagAction = new TagForwardAction(this);
			}
		break;
		
		case 'g':
		    if (tagName.equals("gapDepth")) {
			tagAction = new TagGapDepthAction(this);
			} else if (tagName.equals("gapWidth")) {
			tagAction = new TagGapWidthAction(this);
			} else if (tagName.equals("grouping")) {
			tagAction = new TagGroupingAction(this);
			}
		break;
		
		case 'h':
		    if (tagName.equals("h")) {
			tagAction = new TagHAction(this);
			} else if (tagName.equals("hiLowLines")) {
			tagAction = new TagHiLowLinesAction(this);
			} else if (tagName.equals("hMode")) {
			tagAction = new TagHModeAction(this);
			} else if (tagName.equals("holeSize")) {
		    tagAction = new TagHoleSizeAction(this);
			} else if (tagName.equals("hPercent")) {
			tagAction = new TagHPercentAction(this);
			}
		break;
		
		case 'i':
		    if (tagName.equals("invertIfNegative")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("intercept")) {
			tagAction = new TagInterceptAction(this);
			}
		break;
		
		case 'l':
		    if (tagName.equals("layoutTarget")) {
			tagAction = new TagLayoutTargetAction(this);
			} else if (tagName.equals("leaderLines")) {
			tagAction = new TagLeaderLinesAction(this);
			} else if (tagName.equals("legacyDrawningHF")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("line3DChart")){
			tagAction = new TagLine3DChartAction(this);
			} else if (tagName.equals("lineChart")){
			tagAction = new TagLineChartAction(this);
			} else if (tagName.equals("logBase")){
			tagAction = new TagLogBaseAction(this);
			} else if (tagName.equals("lvl")){  
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'm':
		    if (tagName.equals("majorTickMark")) {
			tagAction = new TagMajorTickMarkAction(this);
			} else if (tagName.equals("majorTimeUnit")) {
			tagAction = new TagMajorTimeUnitAction(this);
			} else if (tagName.equals("majorUnit")) {
			tagAction = new TagMajorUnitAction(this);
			} else if (tagName.equals("manualLayout")) {
			tagAction = new TagManualLayoutAction(this);
			} else if (tagName.equals("marker")) {
			tagAction = new TagMarkerAction(this);
			} else if (tagName.equals("max")) {
			tagAction = new TagMaxAction(this); 
			} else if (tagName.equals("min")) {
			tagAction = new TagMinAction(this); 
			} else if (tagName.equals("minorGridlines")) {
			tagAction = new TagMinorGridlinesAction(this);
			} else if (tagName.equals("minorTickMark")) {
			tagAction = new TagMinorTickMarkAction(this);
			} else if (tagName.equals("minorTimeUnit")) {
			tagAction = new TagMinorTimeUnitAction(this);
			} else if (tagName.equals("minorUnit")) {
			tagAction = new TagMinorUnitAction(this); 
			} else if (tagName.equals("minus")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("multiLvlStrCache")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("multiLvlStrRef")) {
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'n':
		    if (tagName.equals("name")) {
			tagAction = new TagNameAction(this);  
			} else if (tagName.equals("noEndCap")) {
			tagAction = new TagNoEndCapAction(this);  
			} else if (tagName.equals("noMultiLvlLbl")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("numLit")) {
			tagAction = new TagNumLitAction(this);
			} 
		break;
		
		case 'o':
		    if (tagName.equals("oddFooter")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("oddHeader")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("ofPieChart")) {
			tagAction = new TagOfPieChartAction(this); 
			} else if (tagName.equals("ofPieType")) {
			tagAction = new TagOfPieTypeAction(this);
			} else if (tagName.equals("overlap")) {
			tagAction = new TagOverlapAction(this);
			} else if (tagName.equals("overlay")) {
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'p':
		    if (tagName.equals("period")) {
			tagAction = new TagPeriodAction(this);
			} else if (tagName.equals("perspective")) {
			tagAction = new TagPerspectiveAction(this);
			} else if (tagName.equals("pictureFormat")) {
			tagAction = new TagPictureFormatAction(this);
			} else if (tagName.equals("pictureOptions")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("pictureStackUnit")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("pie3DChart")) {
			tagAction = new TagPie3DChartAction(this); 
			} else if (tagName.equals("pieChart")) {
			tagAction = new TagPieChartAction(this); 
			} else if (tagName.equals("pivotFmt")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("pivotFmts")) { 
			tagAction = new TagPivotFmtsAction(this);
			} else if (tagName.equals("pivotSource")) {
			tagAction = new TagPivotSourceAction(this);
			} else if (tagName.equals("plotVisOnly")) {
			tagAction = new TagPlotVisOnlyAction(this); 
			} else if (tagName.equals("plus")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("protection")) {
			tagAction = DUMMY_ACTION;
			}
		break;
		
		case 'r':
		    if (tagName.equals("radarChart")) {
			tagAction = new TagRadarChartAction(this);
			} else if (tagName.equals("radarStyle")) {
			tagAction = new TagRadarStyleAction(this);
			} else if (tagName.equals("rAngAx")) {
			tagAction = new TagRAngAxAction(this);
			} else if (tagName.equals("rich")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("roundedCorners")) {
			tagAction = DUMMY_ACTION;	
			} else if (tagName.equals("rotX")) {
			tagAction = new TagRotXAction(this);
			} else if (tagName.equals("rotY")) {
			tagAction = new TagRotYAction(this);
			}
		break;
		
		case 's':
		    if (tagName.equals("scatterChart")) { 
			tagAction = new TagScatterChartAction(this); 
			} else if (tagName.equals("scatterStyle")) {
			tagAction = new TagScatterStyleAction(this); 
			} else if (tagName.equals("secondPiePt")) {
			tagAction = new TagSecondPiePtAction(this); 
			} else if (tagName.equals("secondPieSize")) {
			tagAction = new TagSecondPieSizeAction(this); 
			} else if (tagName.equals("selection")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("separator")) {
			tagAction = new TagSeparatorAction(this); 
			} else if (tagName.equals("serAx")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("serLines")){
			tagAction = new TagSerLinesAction(this);
			} else if (tagName.equals("shape")){
			tagAction = new TagShapeAction(this);
			} else if (tagName.equals("showBubbleSize")){
			tagAction = new TagShowBubbleSizeAction(this);
			} else if (tagName.equals("showCatName")){
			tagAction = new TagShowCatNameAction(this);
			} else if (tagName.equals("showDLblsOverMax")){
			tagAction = new TagShowDLblsOverMaxAction(this);
			} else if (tagName.equals("showHorzBorder")){
			tagAction = new TagShowHorzBorderAction(this);
			} else if (tagName.equals("showKeys")){
			tagAction = new TagShowKeysAction(this);
			} else if (tagName.equals("showLeaderLines")){
			tagAction = new TagShowLeaderLinesAction(this);
			} else if (tagName.equals("showLegendKey")){
			tagAction = new TagShowLegendKeyAction(this);
			} else if (tagName.equals("showNegBubbles")){
			tagAction = new TagShowNegBubblesAction(this);
			} else if (tagName.equals("showOutline")){
			tagAction = new TagShowOutlineAction(this);
			} else if (tagName.equals("showPercent")){
			tagAction = new TagShowPercentAction(this);
			} else if (tagName.equals("showSerName")){
			tagAction = new TagShowSerNameAction(this);
			} else if (tagName.equals("showVal")){
			tagAction = new TagShowValAction(this);
			} else if (tagName.equals("showVertBorder")){
			tagAction = new TagShowVertBorderAction(this);
			} else if (tagName.equals("sideWall")){
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("size")){
			tagAction = new TagSizeAction(this);
			} else if (tagName.equals("sizeRepresents")){
			tagAction = new TagSizeRepresentsAction(this);		
			} else if (tagName.equals("smooth")){   
			tagAction = new TagSmoothAction(this);
			} else if (tagName.equals("splitPos")){
			tagAction = new TagSplitPosAction(this);
			} else if (tagName.equals("splitType")){
			tagAction = new TagSplitTypeAction(this);
			} else if (tagName.equals("spPr")){
			tagAction = new TagChartSpPrAction(this);
			} else if (tagName.equals("stockChart")){
			tagAction = new TagStockChartAction(this);
			} else if (tagName.equals("strLit")){
			tagAction = new TagStrLitAction(this);
			} else if (tagName.equals("style")){
			tagAction = new TagChartStyleAction(this);
			} else if (tagName.equals("surfaceChart")){
			tagAction = new TagSurfaceChartAction(this);
			} else if (tagName.equals("surface3DChart")){
			tagAction = new TagSurface3DChartAction(this);
			} else if (tagName.equals("symbol")){
			tagAction = new TagSymbolAction(this);
			}
		break;
		
		case 't':
		    if (tagName.equals("tickLblSkip")) {
			tagAction = new TagTickLblSkipAction(this);
			} else if (tagName.equals("tickMarkSkip")) {
			tagAction = new TagTickMarkSkipAction(this);
			} else if (tagName.equals("thickness")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("title")) {
			tagAction = new TagTitleAction(this);
			} else if (tagName.equals("trendline")) {
			tagAction = new TagTrendlineAction(this);
			} else if (tagName.equals("trendlineType")) {
			tagAction = new TagTrendlineTypeAction(this);
			} else if (tagName.equals("trendlineLbl")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("txPr")) {
			tagAction = new TagTxPrAction(this); 
			}
		break;
		
		case 'u':
		    if (tagName.equals("upBars")) {
			tagAction = new TagUpBarsAction(this);
			} else if (tagName.equals("upDownBars")) {
			tagAction = new TagUpDownBarsAction(this);				
			} else if (tagName.equals("userInterface")) {
			tagAction = DUMMY_ACTION;
			} else if (tagName.equals("userShapes")) {
			tagAction = new TagUserShapesAction(this);
			}
		break;
		
		case 'v':
		    if (tagName.equals("varyColors")) {
			tagAction = new TagVaryColorsAction(this);
			} else if (tagName.equals("view3D")) {
			tagAction = new TagView3DAction(this);				
			}
		break;
		
		case 'w':
		    if (tagName.equals("w")) {
			tagAction = new TagWAction(this);
			} else if (tagName.equals("wireframe")) {
			tagAction = new TagWireframeAction(this);
			} else if (tagName.equals("wMode")) {
			tagAction = new TagWModeAction(this); 
			}
		break;
		
		case 'x':
		    if (tagName.equals("x")) {
			tagAction = new TagXAction(this);  
			} else if (tagName.equals("xMode")) {
			tagAction = new TagXModeAction(this);
			} else if (tagName.equals("xVal")) {
			tagAction = DUMMY_ACTION;	
			} 
		break;
		
		case 'y':
		    if (tagName.equals("y")) {
			tagAction = new TagYAction(this);   
			} else if (tagName.equals("yMode")) {
			tagAction = new TagYModeAction(this);
			} else if (tagName.equals("yVal")) {
			tagAction = DUMMY_ACTION;
			} 
		break;
		}
		return tagAction;
	}
    
    /**
     * Fills the actions map with one fixed action per tag name. None of these names is matched by
     * createTagAction. TagChartSpaceAction is the only action built without a reference to this
     * importer.
     */
    @Override
    protected void initTagActions() {
		// One to one map.
		actions.put("auto", new TagAutoAction(this));
		actions.put("axId", new TagAxIdAction(this));
		actions.put("axPos", new TagAxPosAction(this));
		actions.put("cat", new TagCatAction(this));
		actions.put("catAx", DUMMY_ACTION);
		actions.put("chart", new TagChartAction(this));
		actions.put("chartSpace", new TagChartSpaceAction());
		actions.put("crossAx", new TagCrossAxAction(this));
		actions.put("crossBetween", new TagCrossBetweenAction(this));
		actions.put("crosses", new TagCrossesAction(this));
		actions.put("f", new TagFAction(this));
		actions.put("headerFooter", DUMMY_ACTION);
		actions.put("idx", new TagIdxAction(this));
		actions.put("lang", DUMMY_ACTION);
		actions.put("layout", DUMMY_ACTION);
		actions.put("lblAlgn", DUMMY_ACTION);
		actions.put("lblOffset", DUMMY_ACTION);
		actions.put("legend", new TagLegendAction(this));
		actions.put("legendEntry", DUMMY_ACTION);
		actions.put("legendPos", new TagLegendPosAction(this));
		actions.put("majorGridlines", new TagMajorGridlinesAction(this));
		actions.put("numCache", new TagNumCacheAction(this));
		actions.put("numFmt", new TagNumFmtAction(this));
		actions.put("numRef", DUMMY_ACTION);
		actions.put("order", new TagOrderAction(this));
		actions.put("orientation", new TagOrientationAction(this));
		actions.put("pageMargins", DUMMY_ACTION);
		actions.put("pageSetup", DUMMY_ACTION);
		actions.put("plotArea", new TagPlotAreaAction(this));
		actions.put("printSettings", DUMMY_ACTION);
		actions.put("pt", new TagPtAction(this));
		actions.put("ptCount", new TagPtCountAction(this));
		actions.put("scaling", DUMMY_ACTION);
		actions.put("ser", new TagSerAction(this));
		actions.put("strCache", new TagStrCacheAction(this));
		actions.put("strRef", DUMMY_ACTION);
		actions.put("tickLblPos", new TagTickLblPosAction(this));
		actions.put("tx", new TagTxAction(this));
		actions.put("v", new TagVAction(this));
		actions.put("val", new TagValAction(this));
		actions.put("valAx", new TagValAxAction(this));
	}

	/**
	 * Chart namespace this importer answers for. The DrawingML main namespace is handled by the
	 * custom handler registered in initializeCustomHandlers.
	 */
	@Override
	public String getURI() {
		return "http://schemas.openxmlformats.org/drawingml/2006/chart";
	}
	
	public boolean isPivot() {
		return axisInformation.isPivot;
	}
	
	/**
	 * Builds the 3-D view record in two steps. First it picks a default set: one for right-angle
	 * axes, one for bin3DType 4, and one for every other type. Then it overwrites each field that
	 * axisInformation flags as read from the file. Example: bin3DType 4 with only rotX = 45 read
	 * keeps right 30, style 100, left 20, weight 150 and bottom 100, and sets top to 45.
	 */
	SeriesRecord create3DRec(byte bin3DType) 
	{
		SeriesRecord bin3DRecord = new SeriesRecord(); 
        
		if (axisInformation.isRAngAx && axisInformation.rAngAx) {
			bin3DRecord.options = GeometryMath.combineFlags(bin3DRecord.options, (short) 32, true);
			
			bin3DRecord.count = 0;
			bin3DRecord.index = 0;
			bin3DRecord.style = 100;
			bin3DRecord.right = 15;
			bin3DRecord.top = 15;
			bin3DRecord.weight = 150;
			bin3DRecord.bottom = 66;
			bin3DRecord.left = 20;
			bin3DRecord.value = 0.0;
			bin3DRecord.options = 0x14;
		} else {
			if (bin3DType == 4) {
				bin3DRecord.right = 30;
                bin3DRecord.style = 100;
				bin3DRecord.top = 30;
				bin3DRecord.left = 20;
				bin3DRecord.weight = 150;
				bin3DRecord.bottom = 100;
				bin3DRecord.options = 0x16;
			} else {
				bin3DRecord.right = 15;
                bin3DRecord.style = 100;
				bin3DRecord.top = 15;
				bin3DRecord.left = 20;
				bin3DRecord.weight = 150;
				bin3DRecord.bottom = 94;
				bin3DRecord.options = 0x15;
                
			}	
		}
	
		// user settings override the defaults above
		if (axisInformation.isPerspective) {
			bin3DRecord.right = axisInformation.perspective;
		}

		// 깊이 
		if (axisInformation.isDepthPercent) {
			bin3DRecord.style = axisInformation.depthPercent;
		}

        // elevation
		if (axisInformation.isRotX) {
			bin3DRecord.top = axisInformation.rotX;
		}

        // rotation
		if (axisInformation.isRotY) {
			bin3DRecord.left = axisInformation.rotY;
		}

        // eye separation
		if (axisInformation.isGap3d) {
			bin3DRecord.weight = axisInformation.gap3d;
		}

        // height
		if (axisInformation.isHPercent) {
			bin3DRecord.bottom = axisInformation.hPercent;
			// The options bit is tested only after the height is stored, and it is cleared only
			// when both right-angle flags are set. An explicit height in any other 3-D view leaves
			// options as they are.
			if (GeometryMath.isBitSet(bin3DRecord.options, (short) 4, 2)
					&& axisInformation.isRAngAx && axisInformation.rAngAx) {
				// disable autoscale
				bin3DRecord.options = GeometryMath.combineFlags(bin3DRecord.options, (short) 4,
						false);
			}
		}
		
		return bin3DRecord;
	}

    /**
     * The new group's format type is the group count before it is added, so the first group gets 0
     * and the second gets 1. Its frame starts at zero position and zero size.
     */
    ChartGroup2 addNewChartGroup() {
        ChartGroup2 chartGroup = new ChartGroup2(chartDoc);
        chartGroup.groupFormat.type = (short)chartDoc.groups.size();
        chartGroup.groupFormat.x = 0;
        chartGroup.groupFormat.y = 0;
        chartGroup.groupFormat.width = 0;
        chartGroup.groupFormat.height = 0;

        chartDoc.addGroup(chartGroup);
        return chartGroup;
    }

    /**
     * Starts the plot-area frame with no line, fill or effect. For 2-D charts, a theme fill
     * replaces the empty fill when this is the base importer or when flags is above 32. Without a
     * theme, titleRecord ends up null.
     */
    void initPlotAreaFrame(ChartGroup2 chartGroup){
        AxisFormat plotAreaFrame = new AxisFormat(chartDoc);
        applyDefaultStyleNoLineNoFillNoEffectToFrame(plotAreaFrame);

        if (!axisInformation.is3d && (!isAnotherModuleSupported() || chartDoc.flags > 32)) {
            plotAreaFrame.titleRecord = makeFillEffectFormatForFloorNWallsNPlotArea2D(chartDoc.getDrawingStyleOrDefault(), plotAreaFrame.borderRecord);
        }
        chartGroup.axisInfo = plotAreaFrame;
    }

    /**
     * Runs after parsing, in a fixed order: entry numbering, axis swapping, flipping of
     * isAxisAtMaximum, copying those flags into the axis records, crossing defaults by chart type,
     * overlay labels, and finally the title font. The flip loop must run before the copy loop, or
     * a reversed axis would be written with its unflipped value.
     */
    void doPostProcessForChartDoc(){
        // Extra entries, then labeled entries, continue the numbering after the plain entries.
        // With 3 plain, 2 extra and 1 labeled entry, the extras get 3 and 4 and the labeled entry
        // gets 5.
        short executionNumber = (short)chartDoc.countPlainEntries();
        for (int i=0; i<chartDoc.entries.secondaryList.size(); i++) {
            ChartPlot extraEntry = chartDoc.getExtraEntry(i);
            extraEntry.plotArea.position.seriesIndex = executionNumber;
            extraEntry.plotArea.position.seriesNumber = executionNumber;
            executionNumber++;
        }
        for (int i=0; i<chartDoc.entries.tertiaryList.size(); i++) {
            ChartPlot labeledEntry = chartDoc.getLabeledEntry(i);
            labeledEntry.plotArea.position.seriesIndex = executionNumber;
            labeledEntry.plotArea.position.seriesNumber = executionNumber;
            executionNumber++;
        }
        // When a group's first axis record has chartData and its axPosition pair is ('l' or 'r',
        // 'b' or 't'), labels 0 and 1 are exchanged. Their type fields are then rewritten so that
        // slot 0 holds type 0 and slot 1 holds type 1.
        for (int i=0; i<chartDoc.groups.size(); i++) {
            if (chartDoc.getGroup(i).getLabel((byte) 0) != null &&
                    chartDoc.getGroup(i).getLabel((byte) 0).chartData != null
                    && (axisInformation.axPosition[i][0] == 'l' || axisInformation.axPosition[i][0] == 'r')
                    && (axisInformation.axPosition[i][1] == 'b' || axisInformation.axPosition[i][1] == 't')){

                ChartGroup axis = chartDoc.getGroup(i).getLabel((byte) 0);
                axis.type = 1;
                chartDoc.getGroup(i).setLabel((byte) 0,chartDoc.getGroup(i).getLabel((byte) 1));
                chartDoc.getGroup(i).setLabel((byte) 1, axis);
                chartDoc.getGroup(i).getLabel((byte) 0).type = 0;
            }
        }
        // XOR with true toggles the stored flag: a reversed or smoothLine axis turns false into
        // true and true into false.
        for (int i=0; i<chartDoc.groups.size(); i++) {
            if (chartDoc.getGroup(i).getLabel((byte) 0) != null && (
                    (chartDoc.getGroup(i).getLabel((byte) 0).area != null
                            && chartDoc.getGroup(i).getLabel((byte) 0).area.smoothLine)
                            || (chartDoc.getGroup(i).getLabel((byte) 0).chartData != null
                            && chartDoc.getGroup(i).getLabel((byte) 0).chartData.reversed))){
                axisInformation.isAxisAtMaximum[i][0] = axisInformation.isAxisAtMaximum[i][0] ^ true;
            }
            if (chartDoc.getGroup(i).getLabel((byte) 1) != null &&
                    chartDoc.getGroup(i).getLabel((byte) 1).chartData != null && chartDoc.getGroup(i).getLabel((byte) 1).chartData.reversed) {
                axisInformation.isAxisAtMaximum[i][1] = axisInformation.isAxisAtMaximum[i][1] ^ true;
            }
        }
        // Copies the per-group flags into the records. An area-based axis gets autoColor from
        // isAxisCrossBetween and filled from isAxisAtMaximum, and a chartData-based axis gets
        // maxCross. When the group's first series is hidden, the wall of axis slot 2 is dropped.
        for (int i=0; i<chartDoc.groups.size(); i++) {
            if (!((chartDoc.getGroup(i).getLabel((byte) 0)) == null)) {
                if (chartDoc.getGroup(i).getLabel((byte) 0).area != null) {
                    chartDoc.getGroup(i).getLabel((byte) 0).area.autoColor = axisInformation.isAxisCrossBetween[i];
                    chartDoc.getGroup(i).getLabel((byte) 0).area.filled = axisInformation.isAxisAtMaximum[i][0];
                } else if (chartDoc.getGroup(i).getLabel((byte) 0).chartData != null) {
                    chartDoc.getGroup(i).getLabel((byte) 0).chartData.maxCross = axisInformation.isAxisAtMaximum[i][0];
                    chartDoc.getGroup(i).getLabel((byte) 0).type = 0;
                }
                if (chartDoc.getGroup(i).isFirstSeriesHidden() && chartDoc.getGroup(i).getLabel((byte) 2) != null){
                    chartDoc.getGroup(i).getLabel((byte) 2).wall = null;
                }

                if (chartDoc.getGroup(i).getLabel((byte) 1) != null && chartDoc.getGroup(i).getLabel((byte) 1).chartData != null) {
                    chartDoc.getGroup(i).getLabel((byte) 1).chartData.maxCross = axisInformation.isAxisAtMaximum[i][1];
                }
            }
        }
        // stock and radar charts do not cross between categories
        for (int i=0; i<chartDoc.groups.size(); i++) {
            // A group with a single series of typeCode 6 or 7 gets colorIndex 0. A group whose
            // first series is typeCode 10 gets colorIndex 1. Both turn autoColor off; every other
            // group with an area record turns autoColor on.
            if (chartDoc.getGroup(i).series.size() == 1 &&
                    (chartDoc.getGroup(i).getSeries(0).typeCode == 6 ||
                            chartDoc.getGroup(i).getSeries(0).typeCode == 7)) {
                chartDoc.getGroup(i).getLabel((byte) 0).area.autoColor = false;
                chartDoc.getGroup(i).getLabel((byte) 0).area.colorIndex = 0;
            }
            else if (chartDoc.getGroup(i).series.size() > 0 &&
                    chartDoc.getGroup(i).getSeries(0).typeCode == 10) {
                chartDoc.getGroup(i).getLabel((byte) 0).area.autoColor = false;
                chartDoc.getGroup(i).getLabel((byte) 0).area.colorIndex = 1;
            }
            else if (chartDoc.getGroup(i).getLabel((byte) 0) != null && chartDoc.getGroup(i).getLabel((byte) 0).area != null) {
                chartDoc.getGroup(i).getLabel((byte) 0).area.autoColor = true;
            }
        }

        // when have 2 groups, the value axes must have the same crossbetween property.
        if (chartDoc.groups.size() == 2 && chartDoc.getGroup(0) != null
                && chartDoc.getGroup(1) != null
                && chartDoc.getGroup(0).getLabel((byte) 0) != null
                && chartDoc.getGroup(0).getLabel((byte) 0).area != null
                && chartDoc.getGroup(1).getLabel((byte) 0) != null
                && chartDoc.getGroup(1).getLabel((byte) 0).area != null) {
            chartDoc.getGroup(1).getLabel((byte) 0).area.autoColor
                    = chartDoc.getGroup(0).getLabel((byte) 0).area.autoColor;
        }

        // when both category axes are at same direction, their min/max value are same.
        if (isBothCategoryAxesAtSameDirection())
        {
            // Two same-direction category axes must agree; the secondary one may cross at its maximum
            // (CATSERRANGE fMaxCross) only if the primary one does too.
            if (chartDoc.getGroup(1).getLabel((byte) 0).area != null && chartDoc.getGroup(1).getLabel((byte) 0).area.filled) {
                if (chartDoc.getGroup(0).getLabel((byte) 0).area == null || !chartDoc.getGroup(0).getLabel((byte) 0).area.filled) {
                    chartDoc.getGroup(1).getLabel((byte) 0).area.filled = false;
                }
            }
        }
        // Each recorded trendline equation becomes an overlay label whose position holds the
        // equation number shifted past the plain entries: equation 1 with 4 plain entries is
        // stored as 5. The byte cast keeps only the low 8 bits of that sum.
        for (int i=0; i<axisInformation.trendlineEquation.size(); i++) {
            int equationNum = ((Integer)axisInformation.trendlineEquation.get(i)).intValue();
            ChartDataLabel textDoc = new ChartDataLabel(chartDoc, new AxisFormatRec((short)16529,(short)15504));
            applyDefaultStyleFontColorToTextDoc(textDoc);
            textDoc.textInfo = (AxisFormat.createDefault(chartDoc));
            textDoc.valueData = new ToggleRecord();
            equationNum += chartDoc.countPlainEntries();
            textDoc.position = new FlagRec((short)4,(short)(byte)equationNum,(short)-1);
            chartDoc.addOverlay(textDoc);
        }

        // A title without its own font gets one derived from the chart's main font. It keeps the
        // name, colour, italic, underline, strike and family, but uses 18 points and bold. The
        // font is added with addUnique, and the title stores the returned index.
        if (chartDoc.title != null && chartDoc.title.valueData == null)
        {
            FontFormat fontFormat = (FontFormat) sheet.getBook().numberFormats.get(chartDoc.mainAxes.getStyleIndex());
            FontFormat newFontFormat = new FontFormat(fontFormat.fontName, 18.0F, fontFormat.colorIndex
                    , true,
                    fontFormat.isItalic(),
                    fontFormat.getUnderline(),
                    fontFormat.isStrikethrough(),(byte)0,fontFormat.family);
            int fontIdx = sheet.getBook().numberFormats.addUnique(newFontFormat);
            chartDoc.title.valueData = new ToggleRecord((short)fontIdx);
        }
    }

    /**
     * Needs two groups that each have a first axis, and reads each group's first series, so both
     * groups must hold one. Returns true when the first chart types agree on isFlag1: either both
     * are ChartTypeOptionsRecord with the flag set, or neither is.
     */
    private boolean isBothCategoryAxesAtSameDirection(){
        if (chartDoc.groups.size() < 2
                || chartDoc.getGroup(0).getLabel((byte) 0) == null
                || chartDoc.getGroup(1).getLabel((byte) 0) == null) {
            return false;
        }
        ChartTypeRecordBase opts1 = chartDoc.getGroup(0).getSeries(0).chartType;
        ChartTypeRecordBase opts2 = chartDoc.getGroup(1).getSeries(0).chartType;
        if (opts1 instanceof ChartTypeOptionsRecord && ((ChartTypeOptionsRecord) opts1).isFlag1()) {
            if (!(opts2 instanceof ChartTypeOptionsRecord) || !((ChartTypeOptionsRecord) opts2).isFlag1()) {
                return false;
            }
        } else if (opts2 instanceof ChartTypeOptionsRecord && ((ChartTypeOptionsRecord) opts2).isFlag1()) {
            return false;
        }
        return true;
    }

    /**
     * Creates a data-point format that starts as a clone of every record present in the series'
     * own format, so the point keeps the series look until changed. Its point index is
     * axisInformation.currentDataIdx at the time of the call, and callers that loop over points
     * overwrite it. The point is added to entryRec before it is returned.
     */
    ChartAxisInfo makeDataPointFormat(ChartPlot entryRec)
	{
		ChartAxisInfo oneDp = new ChartAxisInfo(chartDoc);
		
		if (entryRec.plotArea.flags != null) {
			oneDp.flags = (ChartFlagsRecord)entryRec.plotArea.flags.clone();
		}
		
		if (entryRec.plotArea.borderRecord != null) {
			oneDp.borderRecord = (BorderRecord)entryRec.plotArea.borderRecord.clone();
		}

		if (entryRec.plotArea.shapeRecord != null) {
			oneDp.shapeRecord = (ShapeRecord)entryRec.plotArea.shapeRecord.clone();
		}

		if (entryRec.plotArea.formatRecord != null) {
			oneDp.formatRecord = (FormatRecord2)entryRec.plotArea.formatRecord.clone();
		}

		if (entryRec.plotArea.textFormat != null) {
			oneDp.textFormat = (TextFormatRecord)entryRec.plotArea.textFormat.clone();
		}
		if (entryRec.plotArea.pointStyle != null) {
			oneDp.pointStyle = (PointStyle)entryRec.plotArea.pointStyle.clone();
		}	
		PositionRecord coor = oneDp.position;
		coor.pointIndex = axisInformation.currentDataIdx;
		coor.seriesIndex = entryRec.plotArea.position.seriesIndex;
		coor.seriesNumber = entryRec.plotArea.position.seriesNumber;

		entryRec.addSeries(oneDp);
		
		return oneDp;
	}

	public void setHasBlipFormatInformation(boolean blipFromatSet) {
		hasBlipFillFormatInformation = blipFromatSet;
	}	
	
	public void setHasFillFormatInformation(boolean fillFormatSet) {
		hasSolidFillFormatInformation = fillFormatSet;
	}

	public void setHasLineFormatInformation(boolean lineFormatSet) {
		hasLineFormatInformation = lineFormatSet;
	}

	public void setHasNoFillInformation(boolean noFillFormatSet) {
		hasNoFillInformation = noFillFormatSet;
	}
	
	public void setHasShadowFormatInformation(boolean shadowFormatSet) {
		hasShadowFormatInformation = shadowFormatSet;
	}
	
	public Worksheet getSheet() {
		return sheet;
	}
	
	/**
	 * Spreads the chart-wide text colour to each text item that has no font record of its own
	 * (valueData null). This covers the title, the primary axis group's data label, axis labels
	 * and titles, trendline labels, the legend, the data table, series labels and the loose label
	 * list. Items with their own font keep their colour.
	 */
	private void processDefaultFontColor(short fontColorIndex){

		if (chartDoc.title != null && chartDoc.title.valueData == null) {
			chartDoc.title.shape.autoColor = false;
			chartDoc.title.shape.textColorIndex = fontColorIndex;
		}

		if (chartDoc.primaryAxisGroup != null &&
				chartDoc.primaryAxisGroup.dataLabel != null &&
				chartDoc.primaryAxisGroup.dataLabel.valueData == null) {
			chartDoc.primaryAxisGroup.dataLabel.shape.autoColor = false;
			chartDoc.primaryAxisGroup.dataLabel.shape.textColorIndex = fontColorIndex;
		}
		for (int i=0; i < chartDoc.groups.size(); ++i) {
			ChartGroup2 chartGroup = chartDoc.getGroup(i);
			setAxisDefaultFontColorIndex(fontColorIndex, chartGroup.getLabel((byte) 0), chartGroup.getAxisRef((byte) 0));
			setAxisDefaultFontColorIndex(fontColorIndex, chartGroup.getLabel((byte) 1), chartGroup.getAxisRef((byte) 1));
			setAxisDefaultFontColorIndex(fontColorIndex, chartGroup.getLabel((byte) 2), chartGroup.getAxisRef((byte) 2));

			for (int seriesIndex = 0; seriesIndex<chartGroup.series.size(); ++seriesIndex) {
				ChartSeries seriesDoc = chartGroup.getSeries(seriesIndex);
				if (seriesDoc.trendLine != null
						&& seriesDoc.trendLine.dataLabel != null
						&& seriesDoc.trendLine.dataLabel.valueData == null) {
					seriesDoc.trendLine.dataLabel.shape.autoColor = false;
					seriesDoc.trendLine.dataLabel.shape.textColorIndex = fontColorIndex;
				}
				if (seriesDoc.trendLineExtra != null
						&& seriesDoc.trendLineExtra.dataLabel != null
						&& seriesDoc.trendLineExtra.dataLabel.valueData == null) {
					seriesDoc.trendLineExtra.dataLabel.shape.autoColor = false;
					seriesDoc.trendLineExtra.dataLabel.shape.textColorIndex = fontColorIndex;
				}
			}
		}

		ChartModel legendModelForLegend = chartDoc.findFirstFormulaRef();
		ChartDataLabel labelFormulaData;
		if (legendModelForLegend != null) {
			labelFormulaData = legendModelForLegend.subRecord;
			if ((labelFormulaData != null) && (labelFormulaData.valueData == null)) {
				labelFormulaData.shape.textColorIndex = fontColorIndex;
				labelFormulaData.shape.autoColor = false;
			}
		}
		
		if (chartDoc.wall != null) {
			ChartModel legendModelForTableBorder = chartDoc.wall.legend;
			if (legendModelForTableBorder != null) {
				labelFormulaData = (legendModelForTableBorder).subRecord;
				if ((labelFormulaData != null) && (labelFormulaData).valueData == null) {
					labelFormulaData.shape.textColorIndex = fontColorIndex;
					labelFormulaData.shape.autoColor = false;
				}
			}
		}
		setSeriesDefaultFontColor(chartDoc.entries.primaryList, fontColorIndex);
		setSeriesDefaultFontColor(chartDoc.entries.tertiaryList, fontColorIndex);
		
		for (int i = 0; i < chartDoc.entries.labelList.size(); i++){
			ChartDataLabel labelDoc = (ChartDataLabel)chartDoc.entries.labelList.get(i);
			if (labelDoc != null && labelDoc.valueData == null)
			{
				labelDoc.shape.textColorIndex = fontColorIndex;
				labelDoc.shape.autoColor = false;
			}
		}
		
	}
	
	/**
	 * Visits every label pair of every entry in the list, skipping pairs that have no label or
	 * whose label has its own font.
	 */
	private void setSeriesDefaultFontColor(ArrayList seriesEntries, short fontColorIndex){
		int seriesEntryCount = seriesEntries.size();
		for (int i = 0; i < seriesEntryCount; ++i) {
			ChartPlot seriesEntryRec = (ChartPlot)seriesEntries.get(i);
			int dLblPairCount = seriesEntryRec.labelList.size();
			for (int j = 0; j < dLblPairCount; ++j) {
				ChartLegendEntry lblPair = (ChartLegendEntry)seriesEntryRec.labelList.get(j);
				ChartDataLabel textDoc = lblPair.label;
				if (textDoc != null && textDoc.valueData == null) {
					textDoc.shape.autoColor = false;
					textDoc.shape.textColorIndex = fontColorIndex;
				}
			}
		}
	}
	
	/**
	 * Tick labels are recoloured only when the axis has no font record and already has a tick
	 * record. The axis title is recoloured only when it has no font record. Either argument may be
	 * null.
	 */
	private void setAxisDefaultFontColorIndex(short fontColorIndex, ChartGroup cGroup, ChartDataLabel dLabel){
		if (cGroup != null) {
			if (cGroup.frameFormat == null && cGroup.tick != null) {
				cGroup.tick.colorIndex = fontColorIndex;
				cGroup.tick.isTextColorAuto = false;
			}
		}
		if (dLabel != null) {
			if (dLabel.valueData == null) {
				dLabel.shape.textColorIndex = fontColorIndex;
				dLabel.shape.autoColor = false;
			}
		}
			
	}
	
	/**
	 * For flags 41 to 48, returns a clone with colour index 39 and leaves the shared font
	 * untouched; otherwise it returns the same instance.
	 */
	FontFormat applyDefaultStyleFontColorToCellFont(FontFormat font){
		if (41 <= chartDoc.flags && chartDoc.flags <= 48) {
			FontFormat clonedFont = (FontFormat)font.clone();
			clonedFont.colorIndex = 39;
			return clonedFont;
		}
		return font;
	}
	
	/**
	 * Applies the finished text shape to the chart item that its place in the XML names. The
	 * parent chartSpace sets the chart-wide font and colour, and title picks a title by its
	 * ancestor. Data labels, the legend, the data table and legend entries get their own label
	 * objects, and axis parents set the tick-label font. Only the first run supplies the font and
	 * the colour.
	 */
	void processText(){
		
		RichText richText = (RichText) shape.getClientTextbox();
		if(richText == null || richText.runs == null || richText.runs.length == 0){
			return;
		}
		final String parent = getParent();
		final String ancestor = getAncestor();
		final short fontIndex = richText.runs[0].formatIndex;
		// Entries of numberFormats are FontFormat objects, so the run's format index also serves
		// as the font index stored in the chart records.
		final short fontColorIndex = (short)((FontFormat) book.numberFormats.get(fontIndex)).colorIndex;

		if (parent.equals("chartSpace")) {
			setTextDocumentFont(richText, chartDoc.mainAxes.dataLabel, fontIndex, fontColorIndex);
			processDefaultFontColor(fontColorIndex);
		} else if (parent.equals("title")) {
			ChartDataLabel textModel;
			// A missing chart title is created on demand with position code 1 and registered
			// before any text is added. That way, a later call for the same title appends to the
			// same record.
			if (ancestor.equals("chart"))
			{
				textModel = chartDoc.title;
				if (textModel == null) {
					textModel = new ChartDataLabel(chartDoc);
					textModel.position = new FlagRec((short)1, (short)0, (short)0);
					chartDoc.title = textModel;
				}
			} else if (ancestor.equals("catAx") || (ancestor.equals("dateAx"))) {
				// Axis titles belong to the current chart group: slot 0 for category and date
				// axes, slot 1 for value axes, slot 2 for series axes. A title under any other
				// ancestor is dropped together with the shape.
				textModel = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getAxisRef((byte) 0);
				if (textModel == null) {
					textModel = new ChartDataLabel(chartDoc);
					textModel.position = new FlagRec((short)3,(short) 0, (short)0);
					chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).setAxisRef((byte) 0,textModel);
				}
			} else if (ancestor.equals("valAx")){
				textModel = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getAxisRef((byte) 1);
				if (textModel == null) {
					textModel = new ChartDataLabel(chartDoc);
					textModel.position = new FlagRec((short)2,(short) 0, (short)0);
					chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).setAxisRef((byte) 1,textModel);
				}
			} else if (ancestor.equals("serAx")) {
				textModel = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getAxisRef((byte) 2);
				if (textModel == null) {
					textModel = new ChartDataLabel(chartDoc);
					textModel.position = new FlagRec((short)7,(short) 0, (short)0);
					chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).setAxisRef((byte) 2,textModel);
				}
			} else {
				shape = null;
				return;
			}
			// Options are cleared before text is appended. Because setTextRec concatenates, a
			// second call for the same title adds its text after the first.
			textModel.shape.setOptions((short)0);
			this.setTextRec(textModel, richText.text);
			setTextDocumentFont(richText, textModel, fontIndex, fontColorIndex);
			
			
		} else if (!(parent.equals("catAx")
					|| parent.equals("valAx")
					|| parent.equals("serAx")
					|| parent.equals("dateAx"))) {					
			
			// dLbls covers every point of the series and uses point code -1, while dLbl uses the
			// current point index. Both look in the last plain entry and create the label when
			// none exists there.
			if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
				short valCode;
				if(getParent().equals("dLbls")){
					valCode = -1;
				}else{
					valCode = axisInformation.currentDataIdx;
				}
				ChartDataLabel dLbl = chartDoc.findAxis(chartDoc.countPlainEntries()-1, valCode);
				if(dLbl == null){
					dLbl = makeDataLabelTextDoc((short)4,
										(short)(chartDoc.countPlainEntries() -1), valCode);
				}
				setTextRec(dLbl, richText.text);				
				setTextDocumentFont(richText,dLbl, fontIndex, fontColorIndex);
				// A series-wide font also reaches the entry's other labels that have neither text
				// nor font of their own.
				if(getParent().equals("dLbls")){
					for(Object dataLabel : chartDoc.getAxes(chartDoc.countPlainEntries()-1)){
						if(!dLbl.equals(dataLabel) && ((ChartDataLabel)dataLabel).textFormat == null && ((ChartDataLabel)dataLabel).valueData == null){
							setTextDocumentFont(richText,((ChartDataLabel)dataLabel), fontIndex, fontColorIndex);
						}
					}
				}
			}
			else if (parent.equals("ser"))
			{
				// series text is not applied here
			}
			else if (parent.equals("legend"))
			{
				// The legend label is created on first use and reused afterwards, so later text
				// only updates its font.
				ChartModel legendModel = chartDoc.findFirstFormulaRef();
				ChartDataLabel labelFormulaData;
				if(legendModel.subRecord == null){
					labelFormulaData = new ChartDataLabel(chartDoc,
														 new AxisFormatRec(),
														 new ShortPairRec((short)5 ,(short)2),
														 new FormatRecord((byte)0));
					legendModel.subRecord = labelFormulaData;
				}
				else {
					labelFormulaData = legendModel.subRecord;
				}
				setTextDocumentFont(richText, labelFormulaData, fontIndex, fontColorIndex);
			}
			else if (parent.equals("dTable")){
				ChartModel tableBorderModel = chartDoc.wall.legend;
				ChartDataLabel dLabel;
				if (tableBorderModel.subRecord == null)
				{
					dLabel = new ChartDataLabel(chartDoc,
														 new AxisFormatRec(),
														 new ShortPairRec((short)5 ,(short)2),
														 new FormatRecord((byte)0));
					tableBorderModel.subRecord = dLabel;
				}
				else {
					dLabel = tableBorderModel.subRecord;
				}
				setTextDocumentFont(richText, dLabel, fontIndex, fontColorIndex);
			}else if (parent.equals("legendEntry")){
				// Builds a legend-entry record with index -1 and flag mask 2 set, a borderless
				// text frame, and a position carrying axisInformation.currentIdx. Nothing is added
				// when no entry matches that index.
				ChartPlot seriesDoc = getSeriesDocForLegendEntry();
				if(seriesDoc != null){
					// a legend entry (LEGENDEXCEPTION) of its own text, bound to no item yet
					ChartLegendEntry lblPair = new ChartLegendEntry(chartDoc);
					lblPair.record.index = -1;
					LegendEntryRecord pairBin = lblPair.record;
					pairBin.flags = GeometryMath.combineFlags(pairBin.flags, (short)2, true);
					ChartDataLabel textModel = new ChartDataLabel(chartDoc);
					textModel.textInfo = (new AxisFormat(chartDoc));
					textModel.textInfo.borderRecord = new BorderRecord();
					setAreaFormatDefaultParameter(textModel.textInfo.borderRecord);
					textModel.option = new ShortPairRec((short)2 ,(short)2);
					textModel.shape.setOptions((short)0);
					short valCode = axisInformation.currentIdx;
					textModel.position = new FlagRec((short)4,valCode,(short)-1);
					lblPair.label = textModel;
					setTextRec(textModel, richText.text);
					setTextDocumentFont(richText, textModel, fontIndex, fontColorIndex);
					seriesDoc.addLabel(lblPair);					
				}
			}
		} 
		else{
			
			// The axis keeps its font in frameFormat. A tick record is created when missing so the
			// text colour has a place to be stored, and auto colour is switched off.
			ToggleRecord valueData = new ToggleRecord();
			if(richText.runs == null || richText.runs.length == 0){
				shape = null;
				return;
			}
			valueData.index = fontIndex;
			ChartGroup axis;
			if ((parent.equals("catAx")) || (parent.equals("dateAx"))) {
				axis = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getLabel((byte) 0);
			}else if (parent.equals("valAx")) {
				axis = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getLabel((byte) 1);
			}else if (parent.equals("serAx")) {
				axis = chartDoc.getGroup((int) axisInformation.currentChartGroupIndex).getLabel((byte) 2);
			}else{
				shape = null;
				return;
			}
			axis.frameFormat = valueData;
			if (axis.tick == null){
					axis.tick = new TickRec((byte) 2, (byte) 0, (byte) 3);
			}
			axis.tick.isTextColorAuto = false;
			axis.tick.colorIndex = fontColorIndex;
		}
		shape = null;
	}
	
	/**
	 * Empty text is ignored. Otherwise the text is appended to any text already on the label, and
	 * the TextRecord is created on first use.
	 */
	private void setTextRec(ChartDataLabel dataLabel, String text){
		if(!text.equals("")){
			TextRecord textRecord = dataLabel.textFormat;
			if(textRecord == null){
				textRecord = new TextRecord();
				dataLabel.textFormat = textRecord;
			}
			if(textRecord.text != null){
				textRecord.setText(textRecord.text+text);
			}else{
				textRecord.setText(text);
			}
		}
	}

	/**
	 * Acts only when there is at least one run. It creates the label's font record if absent,
	 * points it at fontIndex and fixes the text colour.
	 */
	private void setTextDocumentFont(RichText richText, ChartDataLabel labelModel,
			short fontIndex, short fontColorIndex) {
		if(richText.runs != null &&  richText.runs.length >0){
			ToggleRecord valueData = labelModel.valueData;
			if (valueData == null) {
				valueData = new ToggleRecord();
				labelModel.valueData = valueData;
			}
			valueData.index = fontIndex;
			labelModel.shape.autoColor = false;
			labelModel.shape.textColorIndex = fontColorIndex;
		}
	}
	
	/**
	 * When the legend type is non-zero, every legend entry maps to plain entry 0. Otherwise
	 * currentIdx indexes the plain entries first and then the labeled ones: with 3 plain entries,
	 * index 4 gives labeled entry 1. Returns null when the index passes the plain entries and
	 * there are no labeled entries.
	 */
	ChartPlot getSeriesDocForLegendEntry(){
		ChartPlot seriesDoc = null;
		if (getLegendType() != 0){
			seriesDoc = chartDoc.getPlainEntry(0);
		}else{
			if(axisInformation.currentIdx < chartDoc.countPlainEntries()){
				seriesDoc = chartDoc.getPlainEntry(axisInformation.currentIdx);
			} else {
				ArrayList entries = chartDoc.entries.tertiaryList;
				if(entries.isEmpty() == false){
					seriesDoc = (ChartPlot)entries.get(axisInformation.currentIdx - chartDoc.countPlainEntries());
				}
			}
		}
		return seriesDoc;
	}
	
	/**
	 * Returns 0 whenever there is more than one group, though the first series is read before that
	 * check. With one group the results are: 1 for isSolidPie; 2 for a stock chart; for an
	 * exploded doughnut, 1 when the series record is not enabled and 0 otherwise; and 1 for a lone
	 * plain entry with no labeled entries and a disabled series record. Anything else gives 0.
	 */
	private byte getLegendType()
	{
		boolean seriesVisible = true;
		boolean type1 = false, type2 = false;
		ChartSeries seriesDoc = chartDoc.findFirstSeriesWithFormula();
		seriesVisible = seriesDoc.seriesRecord.isEnabled();
		type1 = seriesDoc.isExplodedDoughnut();
		type2 = seriesDoc.isSolidPie();
		boolean bStockChart = seriesDoc.isStockChart();
		byte result = 0;
		if (chartDoc.groups.size() > 1) {
			return 0;
		}
		if (type2) {
			result = 1;
		} else {
			if (bStockChart)
			{
				return 2;
			}
			if (type1) {
				if (seriesVisible == false) {
					return 1;
				}
				return 0;
			}
			if ((chartDoc.entries.primaryList.size() == 1) &&
					(chartDoc.entries.tertiaryList.isEmpty()) && (seriesVisible == false)) {
				result = 1;
			}
		}	
		return result;
	}
	
	/**
	 * Creates a label with the default font colour, an empty frame and FlagRec(position, cData,
	 * format) as its address. The label is registered with chartDoc.addAxis before it is returned.
	 */
	ChartDataLabel makeDataLabelTextDoc(short position, short cData, short format){
		ChartDataLabel dataLabel = new ChartDataLabel(chartDoc);
		applyDefaultStyleFontColorToTextDoc(dataLabel);
		AxisFormat dTableFormat;
		dTableFormat = new AxisFormat(chartDoc);		
		dataLabel.textInfo = dTableFormat;
		applyDefaultStyleNoLineNoFillNoEffectToFrame(dTableFormat);			
		dataLabel.option = new ShortPairRec((short)2,(short)2);
		dataLabel.position = new FlagRec(position, cData, format);
		chartDoc.addAxis(dataLabel);
		return dataLabel;
	}
	
	/**
	 * Resets an area border record to fixed values: disabled, not dirty, with rowSpan 1.
	 */
	void	setAreaFormatDefaultParameter(BorderRecord areaFormatRecord){
		areaFormatRecord.enabled = false;
		areaFormatRecord.columnIndex = -1;
		areaFormatRecord.level = 0x27;
		areaFormatRecord.rowIndex = 0xFFFFFFFF;
		areaFormatRecord.colSpan = 0x27;
		areaFormatRecord.dirty = false;
		areaFormatRecord.rowSpan = 0x01;
	}
	
	void	setAxcExtRecDefaultUnit(ChartSettingsRecord axcExtRecord){
		axcExtRecord.explode = true;
		axcExtRecord.showLabel = true;
		axcExtRecord.invert = true;
		axcExtRecord.markerSize = 1;
		axcExtRecord.fontId = 1;
		axcExtRecord.format = 1;
	}
	
	/**
	 * Does nothing without an axis or a theme. Otherwise it applies the flags 41 to 48 font colour
	 * and styles whichever of the axis's three lines exist.
	 */
	void applyDefaultStyleToAxisLine(ChartGroup axis) {
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		if (axis == null || shapeFormatProvider == null) {
			return;
		}
		applyDefaultStyleFontColorToAxisDoc(axis);
		applyDefaultStyleToAxisLine(shapeFormatProvider, axis.primaryAxis);
		applyDefaultStyleToAxisLine(shapeFormatProvider, axis.secondaryAxis);
		applyDefaultStyleToAxisLine(shapeFormatProvider, axis.tertiaryAxis);
	}
	
	/**
	 * For flags 41 to 48, clones the axis font (or the chart's main font when the axis has none)
	 * and sets colour index 39. The clone is stored through addUnique and the axis is pointed at
	 * the returned index. The tick record, when present, gets the same colour.
	 */
	private void applyDefaultStyleFontColorToAxisDoc(ChartGroup axis){
		if (41 <= chartDoc.flags && chartDoc.flags <= 48) {
			FontFormat clonedFont;
			ToggleRecord fontData = axis.frameFormat;
			if (fontData == null) {
				clonedFont = (FontFormat)((FontFormat)book.numberFormats.get(chartDoc.mainAxes.getStyleIndex())).clone();
			} else {
				clonedFont = (FontFormat)((FontFormat)book.numberFormats.get(fontData.index)).clone();
			}
			clonedFont.colorIndex = 39;
			short fontIndex = (short)book.numberFormats.addUnique(clonedFont);
			if (fontData == null) {
				axis.frameFormat = new ToggleRecord(fontIndex);
			} else {
				axis.frameFormat.index = fontIndex;
			}
			if (axis.tick != null) {
				axis.tick.colorIndex = 39;
				axis.tick.isTextColorAuto = false;
			}
		}
	}

	/**
	 * Axis types 0 and 1 use dk1 tinted 0.75. Type 2 uses dk1 tinted 0.5 up to flags 40 and tinted
	 * 0.9 above that. Other types are left alone. Only type 0 passes true as isMajor, so only that
	 * axis takes the dash pattern from the theme line.
	 */
	private void applyDefaultStyleToAxisLine(ShapeFormatProvider shapeFormatProvider, ChartAxis axis){
		
		Color drawingColor = null;
		GroupColorOperation operation = null;
		if (axis == null) {
			return;
		}
		if (axis.axisType == 0 || axis.axisType == 1) {
			drawingColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
			operation =ColorOperations.tint(0.75f);
		}else if(axis.axisType == 2){
			drawingColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
			if (chartDoc.flags <= 40) {
				operation = ColorOperations.tint(0.5f);
			} else {
				operation = ColorOperations.tint(0.90f);
			}
		}else{
			return;
		}
		
		boolean isX;
		if (axis.axisType == 1 || axis.axisType == 2) {
			isX = false;
		} else {
			isX = true;
		}
		
		applyDefaultStyleToLineFormatRec(
				axis.axisData, shapeFormatProvider.getLineFormat(1),
					drawingColor, operation, isX);
		
	}

	
	/**
	 * Creates the extra line when it is missing; type 1 takes the theme line and type 0 gets a
	 * hidden line. The legend border record is created if needed. Up to flags 32 it stays empty;
	 * above that, a theme fill is built for it and stored in axis.title.
	 */
	void applyDefaultStyleToFloorAndWalls(ChartGroup axis){
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		
		if (axis == null || shapeFormatProvider == null) {
			return;
		}
		applyDefaultStyleFontColorToAxisDoc(axis);
		ChartAxis chartLine;
		chartLine = axis.extraAxis;
		if (chartLine == null) {
			axis.extraAxis = new ChartAxis((short) 3);
			chartLine = axis.extraAxis;
		}
		if(axis.type == 1){
			applyDefaultLineStyleToFloorNChartAreaNDataTable(shapeFormatProvider, chartLine.axisData, false);
		}
		else if(axis.type == 0){
			chartLine.axisData.resetAuto();
			chartLine.axisData.isDraw = false;
		}
		if(axis.legend == null){
			axis.legend = new BorderRecord();
		}
		if (chartDoc.flags <= 32){
			axis.legend.enabled = false;
			axis.legend.rowSpan = 0;
		}
		else{
			axis.title = makeFillEffectFormatForFloorNWallsNPlotArea2D(shapeFormatProvider, axis.legend); 
		}
	}
	
	/**
	 * Up to flags 40, the line is dk1 tinted 0.75. Above 40 the colour is lt1. For a non-default
	 * element, lt1 is written directly as the nearest palette colour, the line is hidden and the
	 * method returns early. For a default element, lt1 goes through the theme line with no tint.
	 */
	void applyDefaultLineStyleToFloorNChartAreaNDataTable(ShapeFormatProvider shapeFormatProvider,
		FormatRecord2 lineRecord,
		boolean isDefault)
	{
		if(shapeFormatProvider == null){
			return;
		}
		Color color;
		GroupColorOperation colorOp = null;
		if (chartDoc.flags <= 40) {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
			colorOp = ColorOperations.tint(0.75f);
		} else {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.lt1);
			if (isDefault == false) {
				byte colorIndex = book.getFormatTable().findClosestIndex(color);
				lineRecord.lineColorIndex = colorIndex;
				lineRecord.lineColor = new MSOColor(book.getFormatTable().getColor(colorIndex));
				lineRecord.resetAuto();
				lineRecord.isDraw = false;
				return;
			}
		}
		applyDefaultStyleToLineFormatRec(
				lineRecord, shapeFormatProvider.getLineFormat(1),
					color, colorOp, true);	
	}
	
	/**
	 * Reads the theme line into a LineFormat and copies it into the record. The colour combines
	 * the base colour, op and the theme line's own operations; the dash pattern is copied only
	 * when isMajor is true; the weight is copied too. A null line context leaves the record
	 * untouched.
	 */
	private void applyDefaultStyleToLineFormatRec(
			FormatRecord2 oneLine, 
			LineFormatContext lineContext,
			Color color,
			GroupColorOperation colorOp,
			boolean isMajor) {

		if(lineContext == null){
			return;
		}
		
		
		LineFormat lineFormat = new LineFormat(false);
		lineContext.applyTo(lineFormat);
				
		oneLine.isDraw = false;
		
		if(color != null)
		{
			DrawingMLMSOColor lineColor = makeDrawingMLMSOColor(color, colorOp, lineContext.color) ;
			ChartStyleUtil.setFormatColor(oneLine, lineColor ,	 book.getFormatTable(), chartDoc.owner);
		}
		if(isMajor){
			// Groups of startArrowType values share a pattern: 0 gives 0; 1, 6 and 7 give 1; 2 and
			// 5 give 2; 3, 8 and 9 give 3; 4 and 10 give 4. Other values keep the old pattern. A
			// positive lineCap replaces the pattern with that picture's pattern index.
			int type = lineFormat.getIntProperty(LineFormat.startArrowType);
			if (type == 0) {
				oneLine.linePattern = 0;
			} else if (type == 1 || type == 6 || type == 7) {
				oneLine.linePattern = 1;
			} else if (type == 2 || type == 5) {
				oneLine.linePattern = 2;
			} else if (type == 3 || type == 9 || type == 8) {
				oneLine.linePattern = 3;
			} else if (type == 4 || type == 10) {
				oneLine.linePattern = 4;
			}
			if(lineFormat.getIntProperty(LineFormat.lineCap) > 0){
				oneLine.linePattern = XlsxReadUtil.getFillEffectPatternIndex(book.pictureTable.getPicture(lineFormat.getIntProperty(LineFormat.lineCap)));
			}
		}
		int joinType = lineFormat.getIntProperty(LineFormat.lineJoin);
		if(joinType == 1){
			oneLine.lineWeight = 1;
		}else if(joinType == 2){
			oneLine.lineWeight = 1;
		}else if(joinType == 3){
			oneLine.lineWeight = 1;
		}else if(joinType == 4){
			oneLine.lineWeight = 2;
		}else if(joinType == 0){
			oneLine.lineWeight = 0;
		}
		// Weight follows the opacity value in steps: 3 or more gives 2, from 2 gives 1, from 1
		// gives 0, and below 1 gives -1. So 2.5 gives 1.
		if(lineFormat.getDoubleProperty(LineFormat.opacity) >= 3){
			oneLine.lineWeight = 2;
		}else if(lineFormat.getDoubleProperty(LineFormat.opacity) >= 2){
			oneLine.lineWeight = 1;
		}else if(lineFormat.getDoubleProperty(LineFormat.opacity) >= 1){
			oneLine.lineWeight = 0;
		}else{
			oneLine.lineWeight = -1;
		}
		if(lineFormat.getBooleanProperty(LineFormat.visible) == false){
			oneLine.resetAuto();
		}

	}
	
	/**
	 * Chooses the background colour by flags. Up to 32: lt1, untinted. 33 and 34: dk1. 35 to 40:
	 * accent1 to accent6. Both of those ranges are tinted 0.2. Above 40: dk1 tinted 0.95. Returns
	 * null when there is no theme or no background format 1; otherwise it sets rowSpan 1 on
	 * slairbRec and returns the new fill record.
	 */
	private ShapeRecord makeFillEffectFormatForFloorNWallsNPlotArea2D(ShapeFormatProvider shapeFormatProvider, BorderRecord slairbRec)
	{
		ShapeRecord slairtRec = null;
		if(shapeFormatProvider == null){
			return slairtRec;
		}
		FillFormatContext fillContext = shapeFormatProvider.getBackgroundFormat(1);
		
		if(fillContext != null){
			Color backgroundColor = null;
			GroupColorOperation opBG = null;
			if(chartDoc.flags <= 32) {
				backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.lt1);
			}else if(chartDoc.flags <= 40) {
				if(chartDoc.flags <= 34){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
				} else if(chartDoc.flags == 35){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1);
				} else if(chartDoc.flags == 36){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2);
				} else if(chartDoc.flags == 37){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3);
				} else if(chartDoc.flags == 38){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4);
				} else if(chartDoc.flags == 39){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5);
				} else if(chartDoc.flags == 40){
					backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6);
				}
				opBG = ColorOperations.tint(0.20F);
			} else {
				backgroundColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
				opBG = ColorOperations.tint(0.95F);
			}
			if(backgroundColor != null){
				slairbRec.rowSpan = 1;
				slairtRec = makeFillEffectFormatNsetAreaFormatColor(fillContext, backgroundColor, opBG, slairbRec);
			}
		}
			
		return slairtRec;
	}
	
	/**
	 * Writes the resolved colour into fillContext itself and merges it into each gradient stop,
	 * keeping each stop's position, so the context stays changed for any later user. The resulting
	 * fill becomes a new shape record. The border record is disabled and receives both fill
	 * colours as RGB and as nearest palette indexes: foreground in rowIndex and colSpan,
	 * background in columnIndex and level.
	 */
	ShapeRecord makeFillEffectFormatNsetAreaFormatColor(FillFormatContext fillContext, Color backgroundColor, GroupColorOperation opBG, BorderRecord slairbRec) {
		DrawingMLMSOColor msoColor = makeDrawingMLMSOColor(backgroundColor, opBG, fillContext.fillColor);
		fillContext.fillColor = msoColor;
		
		List gsLst = fillContext.gradClrs;
		if(gsLst != null) {
			for(int i = 0; i < gsLst.size(); i++) {
				DrawingMLMSOColor gradMsoColor = (DrawingMLMSOColor)((GradientColorElement)gsLst.get(i)).color;
				gradMsoColor = gradMsoColor.merge(msoColor);
				gsLst.set(i, new GradientColorElement(gradMsoColor, ((GradientColorElement)gsLst.get(i)).pos));
			}
		}
		
		FillFormat fillFormat = new FillFormat(false);
		fillContext.applyTo(fillFormat);
		
		ShapeRecord slairtRec = new ShapeRecord();
		slairtRec.shape = new DefaultShape();
		slairtRec.shape.setContainer(chartDoc.owner);
		
		slairtRec.shape.setFillFormat(fillFormat);
		
		slairbRec.enabled = false;
		
		Color fgColor = fillFormat.getColor1().resolveColor(null);
		slairbRec.rowIndex = fgColor.getRGB();
		slairbRec.colSpan = (short)book.getFormatTable().findClosestIndex(fgColor);
		
		Color bkColor = fillFormat.getColor2().resolveColor(null);
		slairbRec.columnIndex = bkColor.getRGB();
		slairbRec.level = (short)book.getFormatTable().findClosestIndex(bkColor);
		
		return slairtRec;
	}
	
	/**
	 * Up to flags 32: dk1 as is. 33 to 40: dk1, shaded 0.25 from 35 on. Above 40: lt1.
	 */
	void applyDefaultStyleToOtherLines(FormatRecord2 otherLine){
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		if(shapeFormatProvider == null){
			return;
		}
		Color color;
		GroupColorOperation op = null;
		if (chartDoc.flags <= 32) {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
		} else if(chartDoc.flags <= 40) {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);			
			if(chartDoc.flags >= 35){
				op = ColorOperations.shade(0.25f);
			}
		} else {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.lt1);
		}
		
		applyDefaultStyleToLineFormatRec(otherLine, shapeFormatProvider.getLineFormat(1), color, op, true);
	}
	
	/**
	 * Line colour: dk1 up to flags 16 and for 33 and 34; accent1 to accent6 shaded 0.25 for 35 to
	 * 40. For any other flags the line is reset and hidden. The fill starts from dk1 and uses
	 * background format 1 (flags up to 16, or 33 to 40) or format 3 otherwise. The op chosen below
	 * depends on flags and on whether these are up or down bars.
	 */
	void applyDefaultStyleToUpDownBars(ChartDropBar upDownBars, boolean isUp){
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		if(shapeFormatProvider == null){
			return;
		}
		Color color = null;
		GroupColorOperation op = null;
		if (chartDoc.flags <= 16) {
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
		} else if(chartDoc.flags == 33 || chartDoc.flags == 34){
			color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
		} else if(35 <= chartDoc.flags && chartDoc.flags <= 40){
			switch (chartDoc.flags) {
				case 35:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1);break;
				case 36:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2);break;
				case 37:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3);break;
				case 38:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4);break;
				case 39:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5);break;
				case 40:color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6);break;
				default:break;
			}
			op = ColorOperations.shade(0.25f);
		} else {
			color = null;
			upDownBars.lineFormat.resetAuto();
			upDownBars.lineFormat.isDraw = false;
		}
		if(color != null)
		{
			applyDefaultStyleToLineFormatRec(upDownBars.lineFormat, shapeFormatProvider.getLineFormat(1), color, op, true);
		}
		FillFormatContext fillContext;
		if (chartDoc.flags <= 16
				|| (33 <= chartDoc.flags && chartDoc.flags <= 40)) {
			fillContext = shapeFormatProvider.getBackgroundFormat(1);
		} else {
			fillContext = shapeFormatProvider.getBackgroundFormat(3);
		}
				
		if(fillContext != null)
		{
			Color fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
			GroupColorOperation fillOP = null;
			
			// Example: flags 9 gives up bars dk1 tinted 0.25 and down bars dk1 tinted 0.85. Flags
			// 12 gives accent2, tinted 0.25 for up bars and shaded 0.25 for down bars.
			if(chartDoc.flags == 1 || chartDoc.flags == 9 || chartDoc.flags == 17 || chartDoc.flags == 25
					|| chartDoc.flags == 41) {		
				fillOP = isUp?
						ColorOperations.tint(0.25f) :
						ColorOperations.tint(0.85f);
			} else if(chartDoc.flags == 2 || chartDoc.flags == 10 || chartDoc.flags == 18 || chartDoc.flags == 26) {	
				fillOP = isUp?
						ColorOperations.tint(0.05f) :
						ColorOperations.tint(0.95f);
			} else if((3 <= chartDoc.flags && chartDoc.flags <= 8) || (11 <= chartDoc.flags && chartDoc.flags <= 16)
					|| (19 <= chartDoc.flags && chartDoc.flags <= 24) || (27 <= chartDoc.flags && chartDoc.flags <= 32)
					|| (43 <= chartDoc.flags && chartDoc.flags <= 48)) {
				switch (chartDoc.flags) {
				case 3: case 11: case 19: case 27: case 43:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1); break;
				case 4: case 12: case 20: case 28: case 44:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2); break;
				case 5: case 13: case 21: case 29: case 45:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3); break;
				case 6: case 14: case 22: case 30: case 46:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4); break;
				case 7: case 15: case 23: case 31: case 47:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5); break;
				case 8: case 16: case 24: case 32: case 48:
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6); break;
				default: break;
				}
				fillOP = isUp?
						ColorOperations.tint(0.25f) :
						ColorOperations.shade(0.25f);
			} else if((33 <= chartDoc.flags && chartDoc.flags <= 40) || chartDoc.flags == 42) {
				// Up bars here take lt1 without any op. Down bars keep dk1 with a tint for flags
				// 33 and 34, or take an accent shaded 0.25 for 35 to 40.
				if (isUp) { 
					fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.lt1);
				} else if (chartDoc.flags == 33) {
					fillOP = ColorOperations.tint(0.85f);
				} else if (chartDoc.flags == 34) {
					fillOP = ColorOperations.tint(0.95f);
				} else if (35 <= chartDoc.flags && chartDoc.flags <= 40) {		
					switch (chartDoc.flags) {
					case 35 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1); break;
					case 36 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2); break;
					case 37 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3); break;
					case 38 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4); break;
					case 39 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5); break;
					case 40 : fillColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6); break;
					default : break;
					}
					fillOP = ColorOperations.shade(0.25f);
				} 
			}

			upDownBars.shapeRecord = makeFillEffectFormatNsetAreaFormatColor(fillContext, fillColor, fillOP, upDownBars.areaFormat);
		}	
	}
	

	/**
	 * Creates any missing line and border records, hides the line, disables the area fill and
	 * drops any fill-effect record. A null frame is ignored.
	 */
	void applyDefaultStyleNoLineNoFillNoEffectToFrame(AxisFormat frameRec){
		if(frameRec != null){
			
			if(frameRec.styleRecord == null){
				frameRec.styleRecord = new FormatRecord2();
			}
			frameRec.styleRecord.resetAuto();
			frameRec.styleRecord.isDraw = false;
			if(frameRec.borderRecord == null){
				frameRec.borderRecord = new BorderRecord();
			}
			frameRec.borderRecord.enabled = false;
			frameRec.borderRecord.rowSpan = 0;
			frameRec.titleRecord = null;
		}
	}
	
	
	void applyDefaultStyleToDataPoints_Fills2D(){
		applyDefaultStyleToDataPoints_Fills(false);
	}
	void applyDefaultStyleToDataPoints_Fills3D(){
		applyDefaultStyleToDataPoints_Fills(true);		
	}
	
	/**
	 * Colours one series at a time when its series record is enabled and the chart type is not 10;
	 * otherwise it colours each point. highestIdxOfAllSeriesOnAllGraphs is read as the colour
	 * count and reset to 0 on every exit, including the early return without a theme.
	 */
	private void applyDefaultStyleToDataPoints_Fills(boolean is3d){
		
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		if(shapeFormatProvider == null){
			highestIdxOfAllSeriesOnAllGraphs = 0;
			return;			
		}
		int count = chartDoc.countPlainEntries();
		for (int j = 0;j < count; j++){
			ChartPlot seriesEntryRec = chartDoc.getPlainEntry(j);
			ChartSeries srsDoc = chartDoc.findSeries(seriesEntryRec.areaInfo.index);
			if(srsDoc.seriesRecord.isEnabled() && axisInformation.currentChartType != 10){
				applyDefaultStyleToDataFormatDoc(shapeFormatProvider, seriesEntryRec.plotArea, seriesEntryRec.plotArea.position.seriesIndex+1, highestIdxOfAllSeriesOnAllGraphs + 1, is3d);
				for(ChartAxisInfo oneDp : (ArrayList<ChartAxisInfo>) seriesEntryRec.seriesList){
					// In the per-series case, a point without its own line or fill inherits clones
					// of the series records. The fill is cloned only when the series has a fill
					// record, and the border is cloned along with it.
					if((oneDp.formatRecord == null) || ((oneDp.formatRecord != null)&& (oneDp.formatRecord.isDefault()))){
						oneDp.formatRecord = (FormatRecord2)seriesEntryRec.plotArea.formatRecord.clone();
					}
					if(((oneDp.borderRecord == null) || ((oneDp.borderRecord != null)&& (oneDp.borderRecord.matches(new BorderRecord())))) && (oneDp.shapeRecord == null)){
						if(seriesEntryRec.plotArea.shapeRecord != null){
							oneDp.shapeRecord = (ShapeRecord)seriesEntryRec.plotArea.shapeRecord.clone();
							oneDp.borderRecord = (BorderRecord)seriesEntryRec.plotArea.borderRecord.clone();
						}
					}
				}
			}else{
				// The point count is the surface band count for type 10 and the series' value
				// count otherwise. Points missing from the entry are created from the series
				// format with their index fixed to i, so every index below max ends up formatted.
				int max;
				if(axisInformation.currentChartType == 10){
					max = calcSurfaceChartElementCount();
				}else{
					max = seriesEntryRec.info.valueCount;					
				}
				for(short i = 0; i < max; i++){
					ChartAxisInfo oneDp = seriesEntryRec.findSeries(i);				
					if(oneDp == null){
						oneDp = makeDataPointFormat(seriesEntryRec);
						oneDp.position.pointIndex = i;
					}
					// Surface series whose chart-type state record is not primary get wireframe
					// lines instead of fills.
					if(axisInformation.currentChartType == 10 && !(((ChartTypeStateRecord)srsDoc.chartType).primary)){
						applyDefaultStyleToDataFormatDocForSurfaceWireframe(shapeFormatProvider, oneDp, i + 1, max);
					} else {
						applyDefaultStyleToDataFormatDoc(shapeFormatProvider, oneDp, i + 1, max, is3d);
					}
				}
				// Type 15 also styles the series' own format, using index highest+3 out of
				// highest+2.
				if (axisInformation.currentChartType == 15) {
					applyDefaultStyleToDataFormatDoc(shapeFormatProvider, seriesEntryRec.plotArea, highestIdxOfAllSeriesOnAllGraphs + 3, highestIdxOfAllSeriesOnAllGraphs + 2, is3d);					
				}
			}
		}
		highestIdxOfAllSeriesOnAllGraphs = 0;
	}
	
	/**
	 * Counts surface colour bands. It gathers the non-null values of all plain entries, keeps
	 * their overall min and max in orgDataMin and orgDataMax, derives a major unit and rounded
	 * axis bounds, and returns the number of units between the bounds. Example: data 0..100 gives
	 * a unit of 20, bounds 0 and 100, and a result of 5. An entry whose values are all null, or
	 * having no values at all, gives 8.
	 */
	private int calcSurfaceChartElementCount(){
		for(int i = 0; i < chartDoc.countPlainEntries(); i++){
			Double[] datas = chartDoc.getPrimaryValues(i);
			if(datas != null){
			    ArrayList list = new ArrayList(datas.length);
			    for(int j = 0; j < datas.length; j++){
			        if(datas[j] != null){
			            list.add(datas[j]);
			            }
			    }
			    int dataCount = list.size();
			    if(dataCount == 0) return MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT;
			    
			    if(datas.length != dataCount){
			        datas = (Double[])list.toArray(new Double[dataCount]);
			        }

				// After sorting, index 0 holds the entry's minimum and the last slot its maximum.
				Arrays.sort(datas);
				if(orgDataMin == null && orgDataMax == null){
				    orgDataMin = datas[0];
				    orgDataMax = datas[datas.length-1];
				}else{
				    orgDataMin = Math.min(orgDataMin.doubleValue(), datas[0].doubleValue());
				    orgDataMax = Math.max(orgDataMax.doubleValue(), datas[datas.length-1].doubleValue());                    
				}
			}
		}

		if(orgDataMin == null || orgDataMax == null){
		    return MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT; 
		}

		findAutoSurfaceMajor();
		calcAutoAxisMinMax(orgDataMin, orgDataMax);
		fitMajorUnitCount();
		return (int)Math.ceil((axisMax - axisMin)/majorUnit); 

	}

    /**
     * 차트의 Category 축의 MajorUnit값을 자동으로 결정한다.
     */
    private void findAutoSurfaceMajor() {
        // find proper major unit
        double t = Math.abs(orgDataMax.doubleValue()-orgDataMin.doubleValue());

        // The target step a is about a sixth of the range. When the range is wide compared with
        // |max|, or flat, a is a sixth of a positive max, of a negated negative min, or of the
        // range when it spans zero; it is 0.2 when all data is 0. A narrow range uses t/6.
        double a;
        if (t > Math.abs(orgDataMax.doubleValue()*ADJ_FACTOR) || orgDataMin.equals(orgDataMax))
        {
            if( orgDataMax.doubleValue()==0.0d && orgDataMin.doubleValue()==0.0d ) {
                a = 0.2d;                
            } else if( orgDataMin > 0.0d ) {
                a = orgDataMax/6;
            } else if( orgDataMax < 0.0d ) {
                a = -orgDataMin/6;
            } else {
                a = t/6;
            }
        } else
        {
            a = t/6;
        }

        // The unit becomes the first of 1, 2 or 5 times a power of ten that reaches a. Example:
        // data 0..100 gives a = 16.67 and k = 1, so 10 is too small and 20 is chosen.
        int k;
        k = (int)Math.floor(GeometryMath.log10(a));
        double p = Math.pow(10.0d, k);
        double majorUnit = 1.0d*p;
        while(majorUnit<a)
        {
            if(1.0d*p >= a)
            {
                majorUnit = 1.0d*p; break;
            } else
            if(2.0d*p >= a)
            {
                majorUnit = 2.0d*p; break;
            } else
            if(5.0d*p >= a)
            {
                majorUnit = 5.0d*p; break;
            }
            k = (k+1);
            p = Math.pow(10.0d, k);
        }
        this.majorUnit = majorUnit;
    }

    /**
     * min from min/(max), max from max/(min)
     */
    private void calcAutoAxisMinMax(double min, double max)
    {
        // Equal bounds are spread first: 0 becomes 0..1, a negative v becomes v..0, and a positive
        // v becomes 0..v. The bounds are then widened by findDataMin and findDataMax and snapped
        // outward to multiples of majorUnit, so majorUnit must already be set. Example: 3..97 with
        // unit 20 becomes 0..100.
        if(min == max)
        {
            if(min == 0.0d)
            {
                max = 1.0d;
            } else
            if(min < 0.0d)
            {
                max = 0.0d;
            } else
            if(min > 0.0d)
            {
                min = 0.0d;
            }
        }
        double ad = findDataMin(min, max);
        double ad1 = findDataMax(ad, max);
        ad = findMultipleNumber(ad, majorUnit, true);
        ad1 = findMultipleNumber(ad1, majorUnit, false);
        this.axisMin = ad;
        this.axisMax = ad1;
    }

    /**
     * When the spread is within a sixth of d1, the min drops by half the spread (90..100 gives
     * 85). Otherwise a positive min is pulled down to 0 and a negative one is kept.
     */
    private double findDataMin(double d, double d1)
    {
        double d2 = d;
        double d3 = Math.abs(d-d1);
        if(d3 <= Math.abs( (ADJ_FACTOR*d1)) )
        {
            d2 = d-d3*0.5d;
        } else
        {
            d2 = Math.min(d, 0.0d);
        }
        return d2;
    }

    /**
     * Receives the already lowered min as d. When the spread is within a sixth of that min, the
     * max is kept; otherwise a negative max is raised to 0. Example: (85, 100) has a spread of 15,
     * which is above 14.17, and max(100, 0) keeps 100.
     */
    private double findDataMax(double d, double d1)
    {
        double d2 = d1;
        double d3 = Math.abs(d-d1);
        if(d3 <= Math.abs( (ADJ_FACTOR*d)))
        {
            d2 = d1;
        } else
        {
            d2 = Math.max(d1, 0.0d);
        }
        return d2;
    }

    /**
     * Rounds d to a multiple of d1, down when flag is true and up otherwise: (97, 20, false) gives
     * 100, and (-13, 20, true) gives -20.
     */
    private static double findMultipleNumber(double d, double d1, boolean flag)
    {
        double d2 = 0.0d;
        double d3 = d/d1;
        if(flag)
        {
            d3 = Math.floor(d3);
        } else
        {
            d3 = Math.ceil(d3);
        }
        d2 = d3*d1;
        return d2;
    }

    /**
     * Steps majorUnit through the 1-2-5 sequence until the axis holds at most eight units. Too
     * many units enlarge the unit until the count fits. Too few shrink it until the count reaches
     * eight or more, and one enlargement follows if that overshoots. Bounds are recomputed after
     * every step because rounding depends on the unit. Example: 0..100 at unit 20 is 5 units;
     * shrinking to 10 gives 10 units, which is over eight, so the unit goes back to 20.
     */
    private void fitMajorUnitCount() 
    {
        double absUnitCount = (axisMax - axisMin)/this.majorUnit; 
        if (absUnitCount > MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) 
        {
            while (absUnitCount > MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT)
            {
                adjustMajorUnit(true);
                calcAutoAxisMinMax(orgDataMin, orgDataMax);
                absUnitCount = (axisMax - axisMin)/this.majorUnit;
            }
        } 
        else 
        {
            while (absUnitCount < MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) 
            {
	            adjustMajorUnit(false); 
	            calcAutoAxisMinMax(orgDataMin, orgDataMax);
                absUnitCount = (axisMax - axisMin)/this.majorUnit;
            }
            
            absUnitCount = (axisMax - axisMin)/this.majorUnit; 
            if (absUnitCount > MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) {
            	adjustMajorUnit(true); 
            	calcAutoAxisMinMax(orgDataMin, orgDataMax);
            }
        }
    }

    /**
     * Moves one step along 1, 2, 5, 10 and so on. Increasing: 1 to 2, 2 to 5, 5 to 10. Decreasing:
     * 1 to 0.5, 5 to 2, 2 to 1. Each step is scaled by the unit's power of ten. The 5.0E-9 added
     * to the logarithm stops an exact power of ten from flooring one decade too low through
     * rounding error. A leading digit other than 1, 2 or 5 leaves the unit unchanged.
     */
    private void adjustMajorUnit(boolean bIncrease) {
        int k;
        double a;
        k = (int)Math.floor(GeometryMath.log10(this.majorUnit)+ 5.0E-9d);
        a = Math.pow(10.0d, k);
        int q = (int)Math.floor(this.majorUnit/a);
        if(bIncrease) {
            if(q == 1) {
                this.majorUnit = 2.0d*a;
            } else
            if(q == 2) {
                this.majorUnit = 5.0d*a;
            } else
            if(q == 5) { k++; this.majorUnit = 1.0d*Math.pow(10.0d, k);}
        } else if(q == 1) {
            k--;
            this.majorUnit = 5.0d*Math.pow(10.0d, k);
        } else if(q == 5) {
            this.majorUnit = 2.0d*a;
        } else if(q == 2) {
            this.majorUnit = 1.0d*a;
        }
    }

	/**
	 * Gives an unstyled point or series a theme line and fill for position categoryIndex of
	 * ccount. The line is set only when its record is missing or default. Flags 9 to 16 use lt1;
	 * 33 uses dk1 and 35 to 40 use accents, each shaded 0.5; 34 uses a pattern colour. Any other
	 * flags hide the line. The fill is set only when there is no fill record and the border record
	 * is missing or equal to a fresh one.
	 */
	private void applyDefaultStyleToDataFormatDoc(ShapeFormatProvider shapeFormatProvider, ChartAxisInfo oneDp, int categoryIndex, int ccount, boolean is3d)
	{
		if(shapeFormatProvider == null){
			return;
		}

		FormatRecord2 zLine = oneDp.formatRecord;
		if((zLine == null) ||((zLine != null)&& (zLine.isDefault()))) {	
			Color color = null;
			GroupColorOperation op = new GroupColorOperation();
			
			//line
			if(9 <= chartDoc.flags && chartDoc.flags <= 16){
				color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.lt1);
			}else if(chartDoc.flags == 33 || (35 <= chartDoc.flags && chartDoc.flags <= 40)){
	            if (chartDoc.flags == 33) {
		            color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
	            } else {
		            switch (chartDoc.flags) {
					case 35:	
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1);	
						break;
					case 36:	
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2);	
						break;
					case 37:
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3);	
						break;
					case 38:
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4);	
						break;
					case 39:
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5);	
						break;
					case 40:
						color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6);	
						break;
					default:
						break;
					}
	            }
	            op.add(ColorOperations.shade(0.5F));
			}
			else if(chartDoc.flags == 34){
				color = makePatternColor(shapeFormatProvider, 3, op, categoryIndex, ccount);
			}
					
			if(zLine == null) {		
				oneDp.formatRecord = new FormatRecord2();
				zLine = oneDp.formatRecord;
			}
			
			if(color != null) {	
				applyDefaultStyleToLineFormatRec(zLine, shapeFormatProvider.getLineFormat(1),
				color, op,	true);
			} else {
				zLine.resetAuto();
				zLine.isDraw = false;
			}					
		}
		
		if (((oneDp.borderRecord == null )||((oneDp.borderRecord != null)&&(oneDp.borderRecord.matches(new BorderRecord()))))&& (oneDp.shapeRecord == null)){
			FillFormatContext fillFormatContext = null;
			// 3-D charts use background format 3 for flags 18, 26 and 42, and format 1 otherwise.
			// 2-D charts use format 1 up to 16 and for 33 to 40, and format 3 for the rest.
			if (is3d) {
				if(chartDoc.flags == 18 || chartDoc.flags == 26 || chartDoc.flags == 42){
					fillFormatContext = shapeFormatProvider.getBackgroundFormat(3);
				} else {
					fillFormatContext = shapeFormatProvider.getBackgroundFormat(1);
				}
			} else if(chartDoc.flags <= 16 || (33 <= chartDoc.flags && chartDoc.flags <= 40)){
				fillFormatContext = shapeFormatProvider.getBackgroundFormat(1);
			} else {
				fillFormatContext = shapeFormatProvider.getBackgroundFormat(3);
			}
	
			if(fillFormatContext != null){	
				ColorInfo colorInfo = makeColorInfo(shapeFormatProvider, categoryIndex, ccount);
				if(oneDp.borderRecord == null){
					oneDp.borderRecord = new BorderRecord();
				}		
				oneDp.shapeRecord = makeFillEffectFormatNsetAreaFormatColor(fillFormatContext, colorInfo.getColor(), colorInfo.getColorOperation(), oneDp.borderRecord);
			}
		}	
		
		applyDefaultEffectStyle(oneDp);
	}

	/**
	 * Works like the line part of applyDefaultStyleToDataFormatDoc, but the colour comes from
	 * makeColorInfo and line format 3 is used for flags 18, 26 and 42. No fill is set.
	 */
	private void applyDefaultStyleToDataFormatDocForSurfaceWireframe(ShapeFormatProvider shapeFormatProvider, ChartAxisInfo oneDp,
			int categoryIndex, int ccount)
	{
		if(shapeFormatProvider == null){
			return;
		}
		LineFormatContext lineContext; 
		FormatRecord2 zLine = oneDp.formatRecord;
		if((zLine == null) || ((zLine != null)&& (zLine.isDefault()))) {
			if(zLine == null) {		
				oneDp.formatRecord = new FormatRecord2();
				zLine = oneDp.formatRecord;
			}	
			if(chartDoc.flags == 18 || chartDoc.flags == 26 || chartDoc.flags == 42){
				lineContext = shapeFormatProvider.getLineFormat(3);
			} else {
				lineContext = shapeFormatProvider.getLineFormat(1);
			}
			ColorInfo colorInfo = makeColorInfo(shapeFormatProvider, categoryIndex, ccount);	
			applyDefaultStyleToLineFormatRec(zLine, lineContext, colorInfo.getColor(),
				colorInfo.getColorOperation(), true);
		}	
		applyDefaultEffectStyle(oneDp);
	}

	
	/**
	 * For each plain entry, styles the series line from the theme when it is missing or default,
	 * then resolves every unset (-1) marker field, then lets each point inherit the series line
	 * and marker. Line weight is 1 up to flags 8 and 2 above, even without a theme.
	 * highestIdxOfAllSeriesOnAllGraphs serves as the colour count and is reset to 0 at the end.
	 */
	void applyDefaultStyleToDataPoints_Lines_Markers(){
		ShapeFormatProvider shapeFormatProvider = chartDoc.getDrawingStyleOrDefault();
		
		int count = chartDoc.countPlainEntries();
		for (int i = 0; i < count; i++){
			ChartPlot entryRec = chartDoc.getPlainEntry(i);
			// series line
			ChartAxisInfo oneDp = entryRec.plotArea;
			ColorInfo lineColorInfo = null;
			FormatRecord2 zLine = oneDp.formatRecord;
			if ((zLine == null) || ((zLine != null)&& (zLine.isDefault()))){
				if(zLine == null) {		
					oneDp.formatRecord = new FormatRecord2();
					zLine = oneDp.formatRecord;
				}
				if(shapeFormatProvider != null)
				{
					lineColorInfo = makeColorInfo(shapeFormatProvider, oneDp.position.seriesIndex + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
					applyDefaultStyleToLineFormatRec(zLine, shapeFormatProvider.getLineFormat(1), 
						lineColorInfo.getColor(), lineColorInfo.getColorOperation(), true);
				}

				if(chartDoc.flags <= 8){
					zLine.lineWeight = 1;
				}else{
					zLine.lineWeight = 2;
				}
			}

			// marker
			TextFormatRecord zMarker = oneDp.textFormat;
			if ((zMarker.markerType != 0)){
				// An unset foreground takes the line colour just computed; failing that, a theme
				// colour; and with no theme, fixed values.
				if(zMarker.foreColor == -1 && zMarker.foreColorIndex == -1)
				{
					if(lineColorInfo != null)
					{
						zMarker.foreColorIndex = zLine.lineColorIndex;
						zMarker.foreMSOColor = zLine.lineColor;

					}
					else if(shapeFormatProvider != null)
					{
						ColorInfo colorInfo = makeColorInfo(shapeFormatProvider, oneDp.position.seriesIndex + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
						MSOColor msoColor = makeMarkerMSOColor(shapeFormatProvider, colorInfo);
						ChartStyleUtil.setTextFormatColor(zMarker, msoColor, book.getFormatTable(), chartDoc.owner, true) ;
					
					} else {
						zMarker.foreColor = -16777216;
						zMarker.foreColorIndex = 0x00;
					} 
				}
				
				if(zMarker.backColor == -1 && zMarker.backColorIndex == -1)
				{
					if(shapeFormatProvider != null)
					{
						ColorInfo colorInfo = makeColorInfo(shapeFormatProvider, oneDp.position.seriesIndex + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
						MSOColor msoColor = makeMarkerMSOColor(shapeFormatProvider, colorInfo);
						ChartStyleUtil.setTextFormatColor(zMarker, msoColor, book.getFormatTable(), chartDoc.owner, false) ;
					}
					else {
						zMarker.backColor = -16777216;
						zMarker.backColorIndex = 0x00;
					}
				}
				// Unset marker types cycle through nine shapes by series index: series 0 gets 2,
				// and series 10 (10 % 9 = 1) gets 1. Types 9, 5 and 4 also get notShowBackColor.
				if(zMarker.markerType == -1){
					switch(oneDp.position.seriesIndex % 9){
					case 0:	zMarker.markerType = 2;	break;
					case 1:	zMarker.markerType = 1;	break;
					case 2:	zMarker.markerType = 3;	break;
					case 3:	zMarker.markerType = 4;	break;
					case 4:	zMarker.markerType = 5;	break;
					case 5:	zMarker.markerType = 8;	break;
					case 6:	zMarker.markerType = 9;	break;
					case 7:	zMarker.markerType = 6;	break;
					case 8:	zMarker.markerType = 7;	break;
					default: break;
					}
					if (zMarker.markerType == 9
							|| zMarker.markerType == 5
							|| zMarker.markerType == 4) {
						zMarker.notShowBackColor = true;
					}
				}	
				// An unset marker size becomes 140 up to flags 8, 260 for 25 to 32, and 180
				// otherwise.
				if(zMarker.markerSize == -1){
					if(chartDoc.flags <= 8){
						zMarker.markerSize = 140;
					}else if(25 <= chartDoc.flags && chartDoc.flags <= 32){
						zMarker.markerSize = 260;
					}else {
						zMarker.markerSize = 180;
					}
				}
			}
			else{
				// Marker type 0 gets fixed colours, size 100 and both colours hidden.
				zMarker.foreColor = -16777216;
				zMarker.foreColorIndex = 0x00;
				zMarker.backColor = -16777216;
				zMarker.backColorIndex = 0x00;
				zMarker.markerSize = 100;
				
				if(zMarker.markerType == 0x00){
					zMarker.notShowForeColor = true;
					zMarker.notShowBackColor = true;	
				}
				else if (zMarker.markerType == 0){
					zMarker.markerType = 0;
				}	
			}
			
			applyDefaultEffectStyle(oneDp);
			// A point takes a clone of the series line when its own is missing or default. It
			// takes a whole clone of the series marker when any of its marker fields is unset or
			// its marker type is 0, which replaces its other marker settings too.
			for(ChartAxisInfo onePoint : (ArrayList<ChartAxisInfo>)entryRec.seriesList){
				if((onePoint.formatRecord == null) || ((onePoint.formatRecord != null)&& (onePoint.formatRecord.isDefault()))){			
					onePoint.formatRecord =
						(FormatRecord2)entryRec.plotArea.formatRecord.clone();
				}
				if((onePoint.textFormat.markerType != 0) &&
					(onePoint.textFormat.markerType != 0)){
					if(onePoint.textFormat.foreColor == -1 && onePoint.textFormat.foreColorIndex == -1)
						onePoint.textFormat =
							(TextFormatRecord)entryRec.plotArea.textFormat.clone();
					if(onePoint.textFormat.backColor == -1 && onePoint.textFormat.backColorIndex == -1)
						onePoint.textFormat =
							(TextFormatRecord)entryRec.plotArea.textFormat.clone();
					if(onePoint.textFormat.markerType == -1)
						onePoint.textFormat =
							(TextFormatRecord)entryRec.plotArea.textFormat.clone();
					if(onePoint.textFormat.markerSize == -1)
						onePoint.textFormat =
							(TextFormatRecord)entryRec.plotArea.textFormat.clone();
				}
				else{
					onePoint.textFormat = 
						(TextFormatRecord)entryRec.plotArea.textFormat.clone();
				}
			}
			
		}	
		highestIdxOfAllSeriesOnAllGraphs = 0;
	}
	
	private MSOColor makeMarkerMSOColor(ShapeFormatProvider shapeFormatProvider, ColorInfo colorInfo) 
	{
		return makeDrawingMLMSOColor(colorInfo.getColor(), colorInfo.getColorOperation(), shapeFormatProvider.getLineFormat(1).color);
	}
	
	/**
	 * Applies to flags 9 to 32 and to 41 and above; it creates the options record if missing and
	 * locks it.
	 */
	private void applyDefaultEffectStyle(ChartAxisInfo oneDp) {
		if ((9 <= chartDoc.flags && chartDoc.flags <= 32) || 41 <= chartDoc.flags) {
			// the data point's shadow (SERFMT fArShadow)
			if(oneDp.smoothFormat == null) {
				oneDp.smoothFormat = new OptionsRec();
			}
			oneDp.smoothFormat.setLocked(true);
		}
	}

	/**
	 * Builds the colour from defaultColor, with op replacing its operations, then appends a deep
	 * copy of dColor's operations and resolves everything once. The returned object wraps only the
	 * final colour, not an operation chain.
	 */
	private DrawingMLMSOColor makeDrawingMLMSOColor(Color defaultColor, GroupColorOperation op, DrawingMLMSOColor dColor){
		DrawingMLMSOColor msoColor = new DrawingMLMSOColor(defaultColor);
		if(op != null){
			msoColor.colorOperation = op;
		}
		if(dColor != null){
			msoColor.addColorOperation( dColor.colorOperation.deepCopy());
		}
		return new DrawingMLMSOColor(msoColor.resolveColor((IShape)null));
	}

    /**
     * Picks the base colour by flags. The first value of each run of eight (1, 9, 17, 25, 33) uses
     * pattern 1, and the second (2 through 42) uses pattern 2. The other six values of each run
     * use accent1 to accent6, and 41 uses pattern 4. Flags 0 or above 48 give a null colour.
     */
    private ColorInfo makeColorInfo(ShapeFormatProvider shapeFormatProvider, int categoryIndex, int ccount) {
        Color color = null;
        GroupColorOperation op = new GroupColorOperation();
        switch (chartDoc.flags) {
            case 1:
            case 9:
            case 17:
            case 25:
            case 33:
                color = makePatternColor(shapeFormatProvider, 1, op, categoryIndex, ccount);
                break;
            case 2:
            case 10:
            case 18:
            case 26:
            case 34:
            case 42:
                color = makePatternColor(shapeFormatProvider, 2, op, categoryIndex, ccount);
                break;
            case 3:
            case 11:
            case 19:
            case 27:
            case 35:
            case 43:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1);
                break;
            case 4:
            case 12:
            case 20:
            case 28:
            case 36:
            case 44:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2);
                break;
            case 5:
            case 13:
            case 21:
            case 29:
            case 37:
            case 45:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3);
                break;
            case 6:
            case 14:
            case 22:
            case 30:
            case 38:
            case 46:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4);
                break;
            case 7:
            case 15:
            case 23:
            case 31:
            case 39:
            case 47:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5);
                break;
            case 8:
            case 16:
            case 24:
            case 32:
            case 40:
            case 48:
                color = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6);
                break;
            case 41:
                color = makePatternColor(shapeFormatProvider, 4, op, categoryIndex, ccount);
                break;
            default:
                break;
        }
        GroupColorOperation opFade = null;
        // Accent flags replace the op with a fade over categoryIndex of ccount. With ccount 3,
        // index 1 is shaded 0.65, index 2 is left as is, and index 3 is tinted 0.65. Pattern flags
        // keep what makePatternColor added to op.
        if ((3 <= chartDoc.flags && chartDoc.flags <= 8) || (11 <= chartDoc.flags && chartDoc.flags <= 16)
                || (19 <= chartDoc.flags && chartDoc.flags <= 24) || (27 <= chartDoc.flags && chartDoc.flags <= 32) 
                || (35 <= chartDoc.flags && chartDoc.flags <= 40) || (43 <= chartDoc.flags && chartDoc.flags <= 48)) {
            opFade = makeFadePattern(categoryIndex, ccount);
        } else {
            opFade = op;
        }
        return new ColorInfo(color, opFade);
    }

	/**
	 * Patterns 1 and 4 keep dk1 and vary it by a tint chosen from categoryIndex % 6. Patterns 2
	 * and 3 take accent6, then accent1 to accent5, for remainders 0 to 5, and pattern 3 is also
	 * shaded 0.5. Operations go into the caller's op; only the colour is returned.
	 */
	private Color makePatternColor(ShapeFormatProvider shapeFormatProvider, int patternFigure, GroupColorOperation op,  
								   int categoryIndex, int ccount)
	{ 
		Color retColor = null;
		if (patternFigure == 1 || patternFigure == 4) {
			retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.dk1);
		}
		else if (patternFigure == 3) {
			op.add(ColorOperations.shade(0.5f));
		}

		switch(categoryIndex%6){
		case 0 : 
			if((patternFigure == 1) || (patternFigure == 4)) {
				op.add(ColorOperations.tint(0.30f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent6);
			}
			break;
		case 1 : 
			if(patternFigure == 1) 
			{
				 op.add(ColorOperations.tint(0.885f)); 
			}
			else if(patternFigure == 4) 
			{
				op.add(ColorOperations.tint(0.05f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent1);
			}
			break;
		case 2 : 
			if((patternFigure == 1) || (patternFigure == 4)) {
				op.add(ColorOperations.tint(0.55f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent2);
			}
			break;
		case 3 : 
			if((patternFigure == 1) || (patternFigure == 4)) {
				op.add(ColorOperations.tint(0.78f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent3);
			}
			break;
		case 4 : 			
			if(patternFigure == 1)
			{
				 op.add(ColorOperations.tint(0.925f));
			}
			else if(patternFigure == 4) 
			{
				op.add(ColorOperations.tint(0.15f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent4);
			}
			break;
		case 5 : 	
			if((patternFigure == 1) || (patternFigure == 4)) 
			{
				op.add(ColorOperations.tint(0.70f));
			}
			else {
				retColor = shapeFormatProvider.getColorScheme().getAwtColor(ColorSchemeKey.accent5);
			}
			break;
		default :
			break;
		}
	
		// 채우기 무늬가 6개만 지원되므로, 6개 단위로 그라데이션이 다르게 적용되어야 함.
		int fadeIndex;
		// fadeIndex is the block of six the category falls in (7 gives 2). fadeCount is the number
		// of whole sixes in ccount plus one (7 gives 2, 12 gives 3). Categories that repeat a
		// colour therefore get a different fade.
		for(fadeIndex = 1; fadeIndex * 6 < categoryIndex; fadeIndex++) {}
		int fadeCount;
		for(fadeCount = 1; fadeCount * 6 <= ccount; fadeCount++) {}

		GroupColorOperation patternOp = makeFadePattern(fadeIndex, fadeCount);
		if(patternOp != null) {
			op.add(patternOp);
		}

		return retColor;
	}
				 
	
	/**
	 * Spreads positions evenly over -70..70 using position = -70 + 140 * index / (count + 1).
	 * Negative positions shade by (100 - |p|) / 100, positive ones tint by (100 - p) / 100, and
	 * exactly 0 returns null. Example: index 1 of 2 gives -23.3, a shade of 0.767.
	 */
	private GroupColorOperation makeFadePattern(int index, int count) {
		float position = -70.0F + 140.0F * (index / (count + 1.0F));
		GroupColorOperation groupOp = null;
		if(position < 0.0f){
			groupOp = ColorOperations.shade( (100.0f - Math.abs(position))/100.0f );
		}else if(position > 0.0f){
			groupOp = ColorOperations.tint((100.0f - position)/100.0f);
		}

		return groupOp;
	}
	
	
	/**
	 * For flags 41 to 48, the labels of both trendlines, when present, get the fixed font colour.
	 */
	void applyDefaultStyleFontColorToChartFormatDoc(ChartSeries seriesDoc){
		if (41 <= chartDoc.flags && chartDoc.flags <= 48) {
			if(seriesDoc.trendLine != null){
				if (seriesDoc.trendLine.dataLabel != null){
					applyDefaultStyleFontColorToTextDoc(seriesDoc.trendLine.dataLabel);
				}
			}
			if(seriesDoc.trendLineExtra != null){
				if (seriesDoc.trendLineExtra.dataLabel != null){
					applyDefaultStyleFontColorToTextDoc(seriesDoc.trendLineExtra.dataLabel);
				}
			}
		}
	}
	
	/**
	 * Uses the same font-cloning scheme as applyDefaultStyleFontColorToAxisDoc and also fixes the
	 * label shape's text colour to 39.
	 */
	void applyDefaultStyleFontColorToTextDoc(ChartDataLabel textDoc){
		if (41 <= chartDoc.flags && chartDoc.flags <= 48) {
			FontFormat clonedFont;
			ToggleRecord valueData = textDoc.valueData;
			if (valueData == null) {
				clonedFont = (FontFormat)((FontFormat)book.numberFormats.get(chartDoc.mainAxes.getStyleIndex())).clone();
			} else {
				clonedFont = (FontFormat)((FontFormat)book.numberFormats.get(valueData.index)).clone();
			}
			clonedFont.colorIndex = 39;
			short fontIndex = (short)book.numberFormats.addUnique(clonedFont);
			if (valueData == null) {
				textDoc.valueData = new ToggleRecord(fontIndex);
			} else {
				textDoc.valueData.index = fontIndex;
			}
			textDoc.shape.autoColor = false;
			textDoc.shape.textColorIndex = 39;
		}
	}	
	
	/**
	 * Chart type 2 in 2-D, type 5 and type 9 get a marker record with every field set to -1.
	 * applyDefaultStyleToDataPoints_Lines_Markers treats -1 as unset and fills those fields from
	 * the theme. Other types get the plain record.
	 */
	TextFormatRecord getDefaultMarkerFormatRec() {
		boolean isDefault =	axisInformation.currentChartType == 2 && !axisInformation.is3d ||
								axisInformation.currentChartType == 5 ||
								axisInformation.currentChartType == 9;
		return isDefault?
			new TextFormatRecord(-1, -1, (short)-1, (short)-1, (short)-1, -1, false, false, false):
			new TextFormatRecord();
	}
	
	/**
	 * True for DrawingMLChartImporter2 and its subclasses. initPlotAreaFrame uses it to decide on
	 * the theme fill of 2-D plot areas.
	 */
	boolean isAnotherModuleSupported(){
		return this instanceof DrawingMLChartImporter2;
	}	
	
	boolean haveNoXLSX(){
		return !book.useExtendedLimits;
	}
	
	/**
	 * Sorts the series entries by their key.
	 */
	void adjustSeriesOrder() {
		// With one entry or none, nothing changes. Entries with equal getRowCount share one
		// TreeMap slot, so only the last of them stays in the list.
		if(chartDoc.countPlainEntries() <= 1) return;
		TreeMap treeMap = new TreeMap();
		for(ChartPlot seriesEntry : (ArrayList<ChartPlot>)chartDoc.entries.primaryList){
			treeMap.put(seriesEntry.getRowCount(), seriesEntry);
		}
		
		chartDoc.entries.primaryList = new ArrayList(treeMap.values());
	}
	
	/**
	 * ANDs each series-level label setting (point -1) over all plain entries, and promotes a
	 * setting that holds for every series to the chart default. With no series, nothing is set.
	 */
	void adjustVisibleEntireDataLabel() {
		int seriesCount = chartDoc.countPlainEntries();
		boolean hideSeriesNamesAll = false;
		boolean italicNamesAll = false;
		boolean wrapNamesAll = false;
		boolean strikeNamesAll = false;
		boolean boldNamesAll = false;
		boolean underlineNamesAll = false;
		for (int i = 0; i < seriesCount; i++) {
			if (i == 0) {
				hideSeriesNamesAll = ChartStyleUtil.isShowBubble(chartDoc, i, -1);
				italicNamesAll = ChartStyleUtil.isItalic(chartDoc, i, -1);
				wrapNamesAll = ChartStyleUtil.isShadow(chartDoc, i, -1);
				strikeNamesAll = ChartStyleUtil.isStrike(chartDoc, i, -1);
				boldNamesAll = ChartStyleUtil.isBold(chartDoc, i, -1);
				underlineNamesAll = ChartStyleUtil.isUnderline(chartDoc, i, -1);
			} else {
				hideSeriesNamesAll = ((hideSeriesNamesAll) && (ChartStyleUtil.isShowBubble(chartDoc, i, -1)));
				italicNamesAll = ((italicNamesAll) && (ChartStyleUtil.isItalic(chartDoc, i, -1)));
				wrapNamesAll = ((wrapNamesAll) && (ChartStyleUtil.isShadow(chartDoc, i, -1)));
				strikeNamesAll = ((strikeNamesAll) && (ChartStyleUtil.isStrike(chartDoc, i, -1)));
				boldNamesAll = ((boldNamesAll) && (ChartStyleUtil.isBold(chartDoc, i, -1)));
				underlineNamesAll = ((underlineNamesAll) && (ChartStyleUtil.isUnderline(chartDoc, i, -1)));
			}
		}	
		if (hideSeriesNamesAll) {
			ChartStyleUtil.setDefaultShowBubble(chartDoc, true);
		}
		if (italicNamesAll) {
			ChartStyleUtil.setDefaultItalic(chartDoc, true);
		}
		if (wrapNamesAll) {
			ChartStyleUtil.setDefaultShadow(chartDoc, true);
		}
		if (strikeNamesAll) {
			ChartStyleUtil.setDefaultStrike(chartDoc, true);
		}
		if (boldNamesAll) {
			ChartStyleUtil.setDefaultBold(chartDoc, true);
		}
		if (underlineNamesAll) {		
			ChartStyleUtil.setDefaultUnderline(chartDoc, true);
		}
	}

	/**
	 * When the relationships name a themeOverride part, loads it into chartDoc.drawingStyle before
	 * parsing starts; a missing part is logged and skipped. Then it parses, resets worksheet state
	 * after success, and imports each child part in order. The result is true only if parsing and
	 * every child import succeed, and the children run even after a failure.
	 */
	@Override
	public boolean doImport(){
		if(null != rels) {
			Relationship[] rs = null;
			try {
				rs = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"));
			} catch (URISyntaxException e1) {
				TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);
			}
            // Only the first themeOverride relationship is used.
            if(rs != null && rs[0] != null) {
				CVThemeImporter themeImporter;
				try {
					themeImporter = new CVThemeImporter(this, archive, rs[0].resolveTarget(rels).toString(), book, session);
					themeImporter.doImport();
		
					chartDoc.drawingStyle = themeImporter.getTheme();
				} catch (PartNotFoundException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			} 
		}
		boolean result = super.doImport();
		
		if(result){
			Worksheet.resetState();
		}
		
		for(int i = 0; i < childImporters.size(); i++){
			result &= ((XMLPartImporter)childImporters.get(i)).doImport();
			// Chart drawing children then have their scheme colours replaced by RGB values.
			if(childImporters.get(i) instanceof DrawingMLChartDrawingImporter)
				XlsxReadUtil.convertShapesSchemeColorToRGB(((DrawingMLChartDrawingImporter) childImporters.get(i)).getDrawingContainer().getShapeContainer());
		}
		return result;
	}	

	public void setChartWidth(int width){
		chartWidth = width;
	}
	
	public void setChartHeight(int height){
		chartHeight = height;
	}

}
