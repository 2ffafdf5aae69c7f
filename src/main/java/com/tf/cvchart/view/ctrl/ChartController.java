/*
 * Controls one chart document: it builds child controllers for the primary series group, an
 * optional title label and an optional axis part, and records where each one sits among its
 * children. The constructor wires in the drawing context, the chart view, the worksheet, a plot
 * border view and a formula evaluator bound to the worksheet's book. layout() derives a one-byte
 * label code from the document's dimensions, its group count and the first series' type and flags,
 * then rebuilds the parts. The part getters and hasSeries depend on positions that layout sets and
 * onReset clears. apply rescales the main axes font from the index captured in the last layout.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ReferenceEvaluator;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;
import com.tf.cvchart.doc.util.DataLabelCodeUtil;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.PlotBorderView;
import com.tf.cvchart.view.abs.ChartView;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FontFormatList;

/**
 * Chart Object Controller class
 */
public final class ChartController extends BaseController implements LineWidthSetter {
    // =========================================================================
    // FIELDS
    // =========================================================================

    /**
     * DrawingContext
     */
    public DrawingContext drawing;

    /**
     * Chart view
     */
    public ChartView view;
    
    /**
     * Worksheet of the chart; its book feeds the formula evaluator in the constructor and the
     * function-table check in isFlagged, so it must be non-null.
     */
    public Worksheet sheet;

    /**
     * Font index of the main axes text.
     */
    private short valueIndex;

    /** the label code */
    private byte labelCode;

    /** 축 컨트롤의 위치 */
    private int ahIndex;

    /** 제목 레이블 컨트롤 위치 */
    private int apIndex;

    /** 1차 시리즈 컨트롤 위치 */
    private int hIndex;

    // =========================================================================
    // INITIALIZATION
    // =========================================================================
    /**
     * Constructor
     *
     * @param chart  The chart model to control
     * @param ac  The drawing context
     * @param sheet  The worksheet of the chart
     * @param cv  The chart view for handling
     */
    public ChartController(ChartBaseObject chart, DrawingContext ac, Worksheet sheet, ChartView cv) {
        super(chart, null);

        // set fields
        drawing = ac;
        view    = cv;
        this.sheet = sheet;
        ((Bounds2) this).view = new PlotBorderView(this);

        // A value of -1 marks a part as not created; layout replaces these only for the parts it
        // actually adds.
        ahIndex = apIndex = hIndex = -1;
        ((ChartDocument) chart).formulaEvaluator = new ReferenceEvaluator(sheet.getBook());
    }

    
    /**
     * Checks the series state of the primary chart part: true when it has no child,
     * otherwise the series count of its single child or the plain entry count of the document is tested.
     */
    public final boolean hasSeries() {
    
        // Relies on layout having set hIndex. With exactly one child, that child is cast to
        // AxisInfo and its axis list decides the result; with two or more children, the document's
        // plain entry count decides it.
        return getHPart().getItems().childCount() == 0
            ? true
            : ( getHPart().getItems().childCount() == 1
                    ? ((AxisInfo)getHPart().getItems().getChild(0)).getAxisList().childCount() == 0
                    : ((ChartDocument) doc).countPlainEntries() == 0 );
    }
    
    /**
     * True only when the document's valid flag is set and the owning book's function table is
     * enabled.
     */
    public final boolean isFlagged() {
        return ((ChartDocument) doc).valid && this.sheet.getBook().getFunctionTable().isEnabled();
    }
    // =========================================================================
    // UTILITIES
    // =========================================================================
    /**
     * Title label controller
     * 제목 레이블 컨트롤러 위치의 객체를 반환한다.
     */
    public final LabelCtrl getApPart() {
        // apIndex stays -1 when layout found no showable title, so callers should not assume a
        // label exists.
        return (LabelCtrl) getChild(apIndex);
    }

    /**
     * Axis part controller
     * 축 컨트롤러를 반환한다.
     */
    public final ChartAxisPart getAhPart() {
        // ahIndex stays -1 when the document had no formula reference during layout.
        return (ChartAxisPart) getChild(ahIndex);
    }

    /**
     * Main chart controller
     * 첫차 차트 컨트롤러를 반환한다.
     */
    public final ChartGroup2 getHPart() {
        // hIndex is set by every layout call, so this is meaningful after layout and before the
        // next onReset.
        return (ChartGroup2) getChild(hIndex);
    }

    /**
     * Resets the part positions.
     **/
    @Override
    public final void onReset() {
        // Only the stored positions are reset; the children themselves are removed by clearChildren
        // in layout.
        hIndex = apIndex = ahIndex = -1;
    }

    // =========================================================================
    // INITIALIZATION
    // =========================================================================
    /**
     * Initialize the parts
     */
    @Override
    public final void layout() {
        // remove existing parts
        clearChildren();

        // compute the label code from the primary series
        int code;
        // The document is cast here and in the constructor, so the controlled object must be a
        // ChartDocument.
        ChartDocument bch = (ChartDocument) doc;

        // For two or more dimensions, a real code is resolved only when the first group has type 0
        // and a second group exists; that code comes from the second group's first series. Every
        // other case gets 99.
        if (bch.dimensions.value >= 2) {

            com.tf.cvchart.doc.ChartGroup2 grp1 = bch.getGroup(0);
            com.tf.cvchart.doc.ChartGroup2 grp2 = bch.getGroup(1);

            if (grp1.getGroupType() == 0) {
                if (grp2 != null) {

                    // compute the actual label code
                    code = DataLabelCodeUtil.resolveLabelCode(bch,
                                                    grp2.getSeries(0), true);

                } else {
                    // There is no second group to resolve against, so the fixed code 99 is used.
                    code = 99;
                }
            } else {
                // Here the first group has a non-zero type, which also yields 99, the same as more
                // than one group in a lower-dimension chart.
                code = 99;
            }
        } else if (bch.groups.size() > 1) {
            // chart has series of multiple groups
            code = 99;

        } else {
            // retrieve the only group/series
            com.tf.cvchart.doc.ChartGroup2 grp = bch.getGroup(0);
            // In the single-group case, only the first series of group 0 decides the code, so the
            // group is expected to hold at least one series.
            ChartSeries line = grp.getSeries(0);

            // retrieve chart type of the data series
            byte type = line.typeCode;

            boolean ready = line.ready;

            // hasLabel checks the group's label stored under key 2; several branches below choose
            // between two codes on it.
            boolean hasLabel = grp.getLabel((byte) 2) != null;

            // Maps the series type code to the label code. Types 12, 13, 16, 18 and any unlisted
            // type fall through to 100.
            switch (type) {
            case 0:
                if (ready) {
                    if (line.isBarFilled()) {
                        // Missing error bars or missing layout properties count as kind 0, not
                        // visible, giving 10.
                        if (line.errorBars == null || line.errorBars.layoutProps == null) {
                            code = 10;
                            break;
                        }
                        // Error bars without layout properties count as none, as in the
                        // unfilled path below, which tests format.layoutProps first.
                        byte errorBarRefTypes = line.errorBars.layoutProps.kind;
                        boolean reversedOrientation = line.errorBars.layoutProps.visible;
                        // For example, a ready, filled series with kind 1 and visible false
                        // reaches the third test and gets 69. Kinds outside 0 to 2 get 100.
                        if (errorBarRefTypes == 0 && !reversedOrientation) {
                            code = 10;
                        } else if (errorBarRefTypes == 0 && reversedOrientation) {
                            code = 55;
                        } else if ((errorBarRefTypes == 1 || errorBarRefTypes == 2) && !reversedOrientation) {
                            code = 69;
                        } else if ((errorBarRefTypes == 1 || errorBarRefTypes == 2) && reversedOrientation) {
                            code = 62;
                        } else {
                            code = 100;
                        }
                        break;
                    }
                    ChartAxisInfo format = line.errorBars;
                    // The unfilled ready path only enters this block when the layout differs from
                    // kind 0 with visible false; otherwise it drops to 6 or 3.
                    if (format != null && format.layoutProps != null
                            && (format.layoutProps.kind != 0 || format.layoutProps.visible)) {

                        byte errorBarRefTypes = line.errorBars.layoutProps.kind;
                        boolean reversedOrientation = line.errorBars.layoutProps.visible;

                        // The default 100 stays for kind 2 and for any kind above 1. For example,
                        // kind 1 with visible true and a group label gives 65, and without the
                        // label it gives 59.
                        int refCode = 100;
                        if (errorBarRefTypes == 0 && reversedOrientation) {
                            refCode = hasLabel ? 58 : 52;
                        } else if (errorBarRefTypes == 1 && !reversedOrientation) {
                            refCode = hasLabel ? 72 : 66;
                        } else if (errorBarRefTypes == 1 && reversedOrientation) {
                            refCode = hasLabel ? 65 : 59;
                        }
                        code = refCode;
                        break;
                    }
                    code = hasLabel ? 6 : 3;
                    break;
                }
                // A series that is not ready ignores error bars and labels: 7 if filled, otherwise
                // 0.
                code = line.isBarFilled() ? 7 : 0;
                break;

            case 1: {
                // hasPie needs both bar-family membership and data markers; it selects the first
                // block of codes below.
                boolean hasPie = line.isBarFamily() && line.hasDataMarkers();
                boolean filled = line.isBarFilled();
                // The starting value 5 survives only for a ready hasPie series that is unfilled
                // and has no error-bar layout.
                int pieCode = 5;
                if (ready) {
                    if (line.errorBars == null || line.errorBars.layoutProps == null) {
                        if (hasPie) {
                            if (filled) {
                                pieCode = 12;
                            }
                        } else {
                            pieCode = filled ? 11 : 4;
                        }
                    } else {
                        byte errorBarRefTypes = line.errorBars.layoutProps.kind;
                        boolean reversedOrientation = line.errorBars.layoutProps.visible;
                        // Kinds 1 and 2 share codes here, unlike case 0, where kind 2 falls to
                        // 100.
                        boolean axisRef = errorBarRefTypes == 1 || errorBarRefTypes == 2;
                        // Kinds above 2 leave 100. For example, hasPie, filled, kind 2 and visible
                        // true reach the fourth test and give 64.
                        int refCode = 100;
                        if (hasPie) {
                            if (filled) {
                                if (errorBarRefTypes == 0 && !reversedOrientation) {
                                    refCode = 12;
                                } else if (errorBarRefTypes == 0 && reversedOrientation) {
                                    refCode = 57;
                                } else if (axisRef && !reversedOrientation) {
                                    refCode = 71;
                                } else if (axisRef && reversedOrientation) {
                                    refCode = 64;
                                }
                            } else if (errorBarRefTypes == 0 && !reversedOrientation) {
                                refCode = 5;
                            } else if (errorBarRefTypes == 0 && reversedOrientation) {
                                refCode = 54;
                            } else if (axisRef && !reversedOrientation) {
                                refCode = 68;
                            } else if (axisRef && reversedOrientation) {
                                refCode = 61;
                            }
                        } else if (filled) {
                            if (errorBarRefTypes == 0 && !reversedOrientation) {
                                refCode = 11;
                            } else if (errorBarRefTypes == 0 && reversedOrientation) {
                                refCode = 56;
                            } else if (axisRef && !reversedOrientation) {
                                refCode = 70;
                            } else if (axisRef && reversedOrientation) {
                                refCode = 63;
                            }
                        } else if (errorBarRefTypes == 0 && !reversedOrientation) {
                            refCode = 4;
                        } else if (errorBarRefTypes == 0 && reversedOrientation) {
                            refCode = 53;
                        } else if (axisRef && !reversedOrientation) {
                            refCode = 67;
                        } else if (axisRef && reversedOrientation) {
                            refCode = 60;
                        }
                        pieCode = refCode;
                    }
                } else {
                    // Not ready: hasPie gives 9 when filled and 2 otherwise; without it, filled
                    // gives 8 and unfilled gives 1.
                    pieCode = hasPie ? (filled ? 9 : 2) : (filled ? 8 : 1);
                }
                code = pieCode;
                break;
            }

            case 2:
                if (ready) {
                    // A ready type-2 series gets 19 without checking error bars.
                    code = 19;
                    break;
                }
                // Error bars with flags hand the decision to the label-code utility, this time for
                // the series itself with false as the last argument.
                if (line.errorBars != null
                        && line.errorBars.flags != null) {

                    // create label label formulas
                    code = DataLabelCodeUtil.resolveLabelCode(bch, line, false);

                    // A utility result of 99 is replaced by 13, so this branch never yields 99.
                    if (code == 99) {
                        code = 13;
                    }
                    break;
                }
                code = 16;
                break;

            case 3: {
                // The chart type record is cast without a check, so a type-3 series must carry a
                // ChartTypeStyleRecord.
                ChartTypeStyleRecord tsr = (ChartTypeStyleRecord) line.chartType;

                // does the first series has error bar data
                if (line.errorBars != null && line.errorBars.flags != null) {
                    // Flag 2 on the style record picks the higher code of each pair: 15 or 14 with
                    // flagged error bars, 18 or 17 without.
                    code = tsr.isFlag2() ? 15 : 14;
                    break;
                }
                code = tsr.isFlag2() ? 18 : 17;
                break;
            }

            case 4:
                if (ready) {
                    // Only a non-zero point style counts; a point style of 0 behaves like none.
                    // The result is 24 when ready and 23 when not.
                    if (line.errorBars != null
                            && line.errorBars.pointStyle != null
                            && line.errorBars.pointStyle.value != 0) {
                        code = 24;
                        break;
                    }
                    code = 21;
                    break;
                }
                if (line.errorBars != null
                        && line.errorBars.pointStyle != null
                        && line.errorBars.pointStyle.value != 0) {
                    code = 23;
                    break;
                }
                code = 20;
                break;

            case 5: {
                ChartAxisInfo format = line.errorBars;
                // A point style of exactly 0 picks the 28/30 pair. Within it, the outcome is 28
                // whenever the flags are locked and 30 otherwise, whatever the line pattern.
                if (format != null && format.pointStyle != null && format.pointStyle.value == 0) {
                    code = 30;
                    if (format != null && format.formatRecord != null && format.formatRecord.linePattern == 5) {
                        if (format != null && format.flags != null && format.flags.isLocked()) {
                            code = 28;
                        }
                        break;
                    }
                    if (format != null && format.flags != null && format.flags.isLocked()) {
                        code = 28;
                        break;
                    }
                    code = 30;
                    break;
                }
                // Without error bars, or with no or a non-zero point style, line pattern 5 gives
                // 26, otherwise locked flags give 27, and else 29.
                code = 29;
                if (format != null && format.formatRecord != null && format.formatRecord.linePattern == 5) {
                    if (format.formatRecord != null && format.formatRecord.linePattern == 5) {
                        code = 26;
                    }
                    break;
                }
                if (format != null && format.flags != null && format.flags.isLocked()) {
                    code = 27;
                    break;
                }
                code = 29;
                break;
            }

            case 6:
                // Type 6 depends only on readiness.
                code = ready ? 34 : 31;
                break;

            case 7: {
                // The chart type is cast to TypeFlagsRecord without a check; flag 2 picks 36 over
                // 35 when ready and 33 over 32 when not.
                TypeFlagsRecord tfr = (TypeFlagsRecord) line.chartType;
                if (ready) {
                    code = tfr.isFlag2() ? 36 : 35;
                    break;
                }
                code = tfr.isFlag2() ? 33 : 32;
                break;
            }

            case 8:
                // Any point style, including 0, selects 38 here.
                if (line.errorBars != null && line.errorBars.pointStyle != null) {
                    code = 38;
                    break;
                }
                code = 37;
                break;

            case 9:
                // Unlike most cases, having flags gives the lower code, 39, and lacking them gives
                // 40.
                if (line.errorBars != null && line.errorBars.flags != null) {
                    code = 39;
                    break;
                }
                code = 40;
                break;

            case 10: {
                // The first three sides of the series data range are read as the view angles
                // below.
                short rotation = line.dataRange.left;
                short elevation = line.dataRange.top;
                short distance = line.dataRange.right;
                // a rotation of 0, an elevation of 90 and a distance of 0 is the top view
                if (line.isReady()) {
                    if (rotation == 0 && elevation == 90 && distance == 0) {
                        code = 44;
                        break;
                    }
                    code = 42;
                    break;
                }
                if (rotation == 0 && elevation == 90 && distance == 0) {
                    code = 45;
                    break;
                }
                code = 43;
                break;
            }

            case 11:
                // The code is 47 only when the error-bar flags exist and report auto scale.
                if (line.errorBars != null && line.errorBars.flags != null && line.errorBars.flags.isAutoScale()) {
                    code = 47;
                    break;
                }
                code = 46;
                break;

            case 14:
                code = 41;
                break;

            case 15: {
                int subtypeCode = 100;
                if (ready) {
                    subtypeCode = 21;
                } else {
                    // Not ready: the extension record's kind 0, 1 or 2 maps to 20, 22 or 25, and
                    // any other kind keeps 100.
                    switch (((ChartTypeExtRecord) line.chartType).kind) {
                    case 0:
                        subtypeCode = 20;
                        break;
                    case 1:
                        subtypeCode = 22;
                        break;
                    case 2:
                        subtypeCode = 25;
                        break;
                    default:
                        break;
                    }
                }
                code = subtypeCode;
                break;
            }

            case 17:
                code = 99;
                break;

            case 18:
                code = 100;
                break;

            default:
                code = 100;
                break;
            }
        }

        // Every literal code above lies between 0 and 100, so the narrowing cast keeps them
        // unchanged.
        labelCode = (byte) code;

        // create primary Series
        hIndex = addGroup(new ChartGroup2(bch, this));

        // The primary group has just been added, so hIndex is valid from here on. The formatted
        // value at position 0 is only used in the title test below.
        String formatted = view.formatValue(0, true);
        // A title label is built when the title has a text format and an undeleted shape. It is
        // also built when the title has an undeleted shape, visible flags and a non-empty
        // formatted value. The label gets type 6 and is updated before being added, and its
        // position goes to apIndex.
        boolean lbfAssign = (ChartDataLabel.hasTextFormat(bch.title) && (bch.title.shape != null && !bch.title.shape.deleted))
                            || (bch.title != null
                                && (bch.title.shape != null && !bch.title.shape.deleted)
                                && bch.title.flags != null && bch.title.flags.visible
                                && formatted != null && !formatted.equals(""));

        // create text if chart title is valid
        if (lbfAssign) {
            // create label
            LabelCtrl lc = new LabelCtrl(bch.title, this);

            // set label type
            lc.labelType = 6;

            // apply property
            lc.updateLabel();

            // add label controller
            apIndex = addChild(lc);
        }

        // search formula
        com.tf.cvchart.doc.ChartModel model = bch.findFirstFormulaRef();

        // create axis controller
        if (model != null) {
            // The axis part exists only when the document has a formula reference. The main axes
            // font index is recorded after it for later use by apply.
            ahIndex = addGroup(new ChartAxisPart(model, this));
        }

        // remember the font index of the main axes
        valueIndex = bch.mainAxes.getStyleIndex();
    }
    
    
    @Override
    public final void apply(FontFormatList format, float factor) {

        // The font is only replaced when value data on the main axes' data label is enabled.
        ChartDocument bch   = (ChartDocument) doc;

        // Scaling always starts from valueIndex, which only layout sets. So repeated calls with
        // the same factor give the same index instead of compounding.
        if (((ChartDocument) doc).mainAxes.dataLabel.valueData.enabled) {
            // assign new font
            bch.mainAxes.dataLabel.valueData.index = format.scaleFont(valueIndex, factor);
        }
    }

    public final Double[] getValues(int forType) {
        // Delegates to the document's primary values for the given type, without caching.
        return ((ChartDocument) this.doc).getPrimaryValues(forType);
    }

    /**
     * @return the chartView
     */
    @Override
    public final ChartViewContext getOwnerView() {
        // Returns this class's ChartView, not the plot border view that the constructor assigns
        // through the Bounds2 cast.
        return view;
    }

}
