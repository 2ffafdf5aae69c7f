/*
 * Tracks the drawing state of a metafile player and maps metafile coordinates to output
 * coordinates. The state covers mode values, the window, viewport, frame and bounds rectangles,
 * the affine transform, the current pen, brush and font, the object handles and a stack of saved
 * states. Subclasses supply the concrete font, pen, brush and context objects through the abstract
 * factory methods. transformPoint, scaleWidth and scaleHeight first apply the transform, then map
 * window space to viewport space, with branches chosen by emfMode and mapMode. saveState pushes a
 * snapshot context onto the shared stateStack, and restoreState copies a snapshot's fields back.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.data.Transform;

import java.util.HashMap;
import java.util.Stack;

/**
 * WMF 기본 클래스<br>
 * 이 클래스를 상속 받아서 원하는 WMF를 만들면 됨
 */
public abstract class DeviceContext {

    public int savedCount;
    /**
     * Chooses the mapping branch in transformPoint, scaleWidth and scaleHeight, and decides
     * whether EMF extents are accepted; it starts at 8 and reset sets it to 1 in EMF mode.
     */
    public int mapMode = 8;
    public int backgroundMode = 1;
    public int polyFillMode = 1;
    public int drawMode = 2;
    public int textAlign = 0;
    public int textAlignX = 1;
    public int rop2 = 13;
    /**
     * Only carried through saveState and restoreState; no method here reads it otherwise.
     */
    public int saveIndex = -1;
    /**
     * Divisor in WMF transformPoint cases 2 to 6; the constructors keep 165 unless another value
     * other than -1 is passed.
     */
    public int resolution = 165;
    
    // 영역
    public RectF2 bounds = new RectF2(0, 0, 100, 100);
    /**
     * Used only in WMF scaling: a zero width makes scaleWidth and scaleHeight return 0, and with
     * noDeviceScale set its size replaces the window size as the divisor.
     */
    RectF2 deviceBounds = new RectF2(0, 0, 100, 100);
    /**
     * The unit default keeps widths nonzero so the divisions in the mapping code stay finite, and
     * mapMode 8 in EMF mode reads a width of 1 as not yet set.
     */
    public RectF2 windowRect = new RectF2(0, 0, 1, 1);
    public RectF2 viewportRect = new RectF2(0, 0, 1, 1);
    /**
     * In EMF mode every mapped point and length is finally rescaled from this rectangle into
     * bounds.
     */
    public RectF2 frameRect = new RectF2(0, 0, 1, 1);

    // gdi 객체, 브러쉬, 펜, 폰트
    public GdiObject pen = createPen(0, 1.0, Color2.BLACK);
    public GdiObject brush = createBrush(Color2.WHITE);
    public GdiObject font = createFont(12, 0, 0, 400, false,
            false, false, 1,
            (byte) 32, "SansSerif");

    // 색
    public Color2 textColor = Color2.WHITE;
    public Color2 bkColor = Color2.BLACK;
    public Color2 penColor = Color2.GRAY;

    // 위치
    private int originX = -1;
    private int originY = -1;
    /**
     * setCurrentPosition changes this object in place, so saveState stores a fresh copy.
     */
    public PointF2 currentPosition = new PointF2(0, 0);

    // 기타
    Dim refSize = new Dim(100, 100);
    Dim unitSize = new Dim(1, 1);
    /**
     * Both are set to 1x1 in the constructor, so the EMF factor targetSize * 100 / sourceSize is
     * 100 unless they are changed.
     */
    Dim sourceSize;
    Dim targetSize;

    public boolean emfMode = false;
    boolean visible = true;
    boolean valid = true;
    boolean changed = false;
    protected Object clientData;
    /**
     * Row-vector affine matrix, identity at construction; see transformPoint for how its six
     * values combine.
     */
    public Transform transform;
    /**
     * Not allocated here; it must be assigned before addObject or a WMF-mode getObject runs, while
     * reset tolerates null.
     */
    public GdiObject[] objectTable;

    // emf 용 확장 변수
    HashMap objectCache = new HashMap();
    /**
     * One stack object is shared by this context and every snapshot, so restoreState can take it
     * back from a snapshot without losing entries.
     */
    public Stack stateStack = new Stack();
    
    /** wmf에서 window 대신 device bounds를 기준으로 scaling할 때 쓴다 */
    boolean noDeviceScale = false;

    /**
     * Sixteen slots filled lazily by getPredefined; only ids 0 to 8 have a case that creates an
     * object.
     */
    private GdiObject[] predefinedObjects;

    /**
     * Creates a new DeviceContext object.
     */
    public DeviceContext() {
        this(165);
    }

    /**
     * Creates a new DeviceContext object.
     *
     * @param resolution the resolution, or -1 to keep the default
     */
    public DeviceContext(int resolution) {
        super();
        this.sourceSize = new Dim(1, 1);
        this.targetSize = new Dim(1, 1);
        this.clientData = null;
        this.transform = new Transform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);

        // -1 means keep the field default of 165.
        if (resolution != -1) {
            this.resolution = resolution;
        }
        predefinedObjects = new GdiObject[16];
    }
    
    public DeviceContext(int resolution, boolean isEmfParser) {
        this(resolution);
        // Set after the other constructor finishes, so everything built during construction is
        // made with emfMode false.
        emfMode = isEmfParser;
    }

    /**
     * deep copy한다.
     */
    private static RectF2 copyRect(RectF2 original) {
        return new RectF2(original);
    }

    /**
     * deep copy 한다.
     */
    private static Color2 copyColor(Color2 original) {
        // Rebuilds the color from its argb value so the snapshot does not share the Color2
        // instance.
        return new Color2(original.argb);
    }

    /**
     * 현재 상태를 복사해서 stateStack에 넣는다.
     */
    public final void saveState() {
        // The snapshot is a fresh subclass instance; bounds, frameRect, the sizes and emfMode keep
        // its own defaults, and restoreState does not read them back.
        DeviceContext dc = createDeviceContext(this.resolution);

        dc.backgroundMode = this.backgroundMode;
        dc.drawMode = this.drawMode; // drawMode
        dc.resolution = this.resolution;
        dc.polyFillMode = this.polyFillMode;
        dc.rop2 = this.rop2;
        dc.textAlign = this.textAlign;
        dc.textAlignX = this.textAlignX;
        dc.saveIndex = this.saveIndex;
        dc.setOrigin(this.originX, this.originY); // origin
        dc.mapMode = this.mapMode; // mapMode
        dc.stateStack = this.stateStack; //stateStack다

        // Shared by reference, so objects created after a save stay in the table after a restore.
        dc.objectTable = this.objectTable;

        dc.currentPosition = new PointF2(this.currentPosition.x,
                this.currentPosition.y); // currentPosition 

        dc.windowRect = copyRect(this.windowRect); // windowRect, viewportRect다
        dc.viewportRect = copyRect(this.viewportRect);

        // Copied value by value so later changes to this.transform do not reach the snapshot.
        dc.transform = new Transform(transform.m11, transform.m12, transform.m21,
                transform.m22, transform.dx, transform.dy); //transform다

        dc.textColor = copyColor(this.textColor); // textColor다
        dc.bkColor = copyColor(this.bkColor); // bkColor다
        // The font, brush and pen are cloned, and the subclass converts clientData, so the
        // snapshot keeps its own copies.
        dc.setFont((GdiObject) this.font.clone()); // font
        dc.brush = (GdiObject) this.brush.clone(); // brush
        dc.pen = (GdiObject) this.pen.clone(); // pen
        dc.setClientData(convertObject(clientData));
        this.stateStack.push(dc);
    }

    /**
     * Hook used by saveState to turn the client data into the value stored in the snapshot.
     */
    public abstract Object convertObject(Object clientData);

    /**
     * Must return a new context of the concrete subclass; saveState fills it as the snapshot.
     */
    protected abstract DeviceContext createDeviceContext(int resolution);

    /**
     * @param object
     *                   this is data specific to the device context. It will be
     *                   carried across saves and restores.
     */
    public final void setClientData(Object object) {
        if (object != null) {
            this.clientData = object;
        } else {
            this.clientData = null;
        }
    }

    /**
     * Get data that is specific to this context.
     *
     * @return the data
     */
    public final Object getClientData() {
        return clientData;
    }

    protected abstract Font2 createFont(int i, int j, int k, int l, boolean b,
            boolean bol, boolean b2, int i2, byte b3, String string);

    protected abstract Pen2 createPen(int i, double d, Color2 color2);

    protected abstract Brush2 createBrush(Color2 color2);

    /**
     * Returns the result of getAngle on the current font, or 0.0 when there is no font; the font
     * must be a Font2 or the cast fails.
     */
    public final double getFontSize() {
        return (this.font != null) ? ((Font2) font).getAngle() : 0.0;
    }

    /**
     * 원하는 state에 복원한다 -1은 last
     */
    public final void restoreState(int index) {
        // With no saved states the call leaves everything unchanged.
        if (stateStack.empty()) { return; }

        DeviceContext dc = null;
        // Example with three saved states: index 1 takes entry 1 and removes entries 2 and 1,
        // leaving one; index -1 or any index whose absolute value is at least 3 pops the top
        // entry.
        if (index != -1 && Math.abs(index) < this.stateStack.size()) {
            dc = (DeviceContext) this.stateStack.get(Math.abs(index));
            // Removes from the top down so the indices still to be removed stay valid.
            for (int i = this.stateStack.size() - 1; i >= Math.abs(index); i--) {
                this.stateStack.remove(i);
            }
        } else {
            dc = (DeviceContext) this.stateStack.pop();
        }

        if (dc != null) {
            // Fields take the snapshot's objects by reference, so the snapshot's cloned pen,
            // brush, font and rectangles become live.
            this.backgroundMode = dc.backgroundMode;
            this.textColor = dc.textColor;
            this.drawMode = dc.drawMode; // drawMode
            this.brush = dc.brush;
            this.setClientData(dc.clientData);
            this.stateStack = dc.stateStack; //stateStack다
            this.resolution = dc.resolution; // 해상도 복원다
            this.setFont(dc.font);
            this.objectTable = dc.objectTable;
            this.bkColor = dc.bkColor;
            this.mapMode = dc.mapMode; // mapMode
            this.pen = dc.pen;
            this.currentPosition = dc.currentPosition; // currentPosition
            this.windowRect = dc.windowRect; // windowRect, viewportRect다
            this.viewportRect = dc.viewportRect;
            this.saveIndex = dc.saveIndex;
            this.setOrigin(dc.originX, dc.originY); //origin
            this.transform = dc.transform; //transform다
            this.polyFillMode = dc.polyFillMode;
            this.rop2 = dc.rop2;
            this.textAlign = dc.textAlign;
            this.textAlignX = dc.textAlignX;
        }
    }

    public final GdiObject getObject(int index) {
        GdiObject object = null;
        // 최상위 bit가 설정된 index는 predefined object
        if ((index & 0x80000000) == 0x80000000) {
            int ind = index & 0x7FFFFFFF;
            object = this.getPredefined(ind);
        } else {
            if (this.emfMode) {
                // emf 는 index로 접근 안한다
                object = (GdiObject) this.objectCache.get(new Integer(index));
                if (object == null) {
                    object = getPredefined(7);
                    this.objectCache.put(new Integer(index), object);
                }
            } else {
                // Out of range gives null; an empty slot is filled with the black pen before it is
                // returned.
                if (index < 0 || index >= this.objectTable.length) {
                    object = null;
                } else {
                    if (this.objectTable[index] == null) {
                        this.objectTable[index] = getPredefined(7);
                    }
                    object = this.objectTable[index];
                }
            }
        }
        return object;
    }

    public final void setWindowOrigin(double x, double y) {
        // Moves the rectangle so its left and top become x and y while keeping its size; (0,0,1,1)
        // with origin (10,20) becomes (10,20,11,21).
        this.windowRect.offset((float) x - this.windowRect.left, (float) y
                - this.windowRect.top);
    }

    public final void setWindowExtent(double width, double height) {
      // In EMF mode only mapModes 7 and 8 accept extents; other modes ignore the call. A zero
      // width or height leaves that edge unchanged, and negative values are kept.
      if (this.emfMode) {
        switch (this.mapMode) {
        case 7:
        case 8:
            /* windows may support negative value */
            if (width != 0)
                this.windowRect.right =
                    this.windowRect.left + (float) width;
            if (height != 0)
                this.windowRect.bottom =
                    this.windowRect.top + (float) height;
            break;
        }
      } else {
        // WMF applies extents in every mapMode, again skipping zero values.
        if (width != 0)
          this.windowRect.right = this.windowRect.left + (float) width;
        if (height != 0)
          this.windowRect.bottom = this.windowRect.top + (float) height;
      }
    }

    public final void setViewportOrigin(double x, double y) {
        this.viewportRect.offset((float) x - this.viewportRect.left, (float) y
                - this.viewportRect.top);
    }

    public final void setViewportExtent(double width, double height) {
      // Follows the same rules as setWindowExtent, applied to the viewport.
      if (this.emfMode) {
        switch (this.mapMode) {
        case 7:
        case 8:
          /* windows may support negative value */
            if (width != 0)
                this.viewportRect.right =
                    this.viewportRect.left + (float) width;

            if (height != 0)
                this.viewportRect.bottom =
                    this.viewportRect.top + (float) height;
            break;
        }

      } else {
        if (width != 0)
          this.viewportRect.right = this.viewportRect.left + (float) width;
        if (height != 0)
          this.viewportRect.bottom = this.viewportRect.top + (float) height;
      }
    }

    public final void setBounds(double x, double y, double width, double height) {
        /*
         * wmf일 경우 viewport와 window의 origin, extent도 bounds로 설정한다.
         */
        this.bounds = new RectF2((float) x, (float) y, (float) (x + width),
                (float) (y + height));

        // For WMF the viewport and window are both set equal to bounds, giving a one-to-one
        // mapping until later records change them; origins go first because extents are measured
        // from left and top.
        if (!this.emfMode) {
            setViewportOrigin(x, y);
            setViewportExtent(width, height);
            setWindowOrigin(x, y);
            setWindowExtent(width, height);
        }
    }

    /**
     * Mutates the passed point and returns the same object.
     */
    public final PointF2 transformPoint(PointF2 point) {
        double x = point.x;
        double y = point.y;

        // transform 에 의한 좌표 변환
        //
        // [ m11, m12, 0 ]
        // [ m21, m22, 0 ]
        // [ dx , dy , 1 ]
        //
        double x2 = this.transform.m11 * x + this.transform.m21 * y + this.transform.dx;
        double y2 = this.transform.m12 * x + this.transform.m22 * y + this.transform.dy;
        // Both x2 and y2 are computed from the untransformed x and y before either is reassigned.
        x = x2;
        y = y2;

        if (this.emfMode) {

            switch (this.mapMode) {
            // Window-to-viewport mapping, then the size factor; window 0..1000 and viewport 0..500
            // turn x=200 into 100, then 10000 with the 1x1 sizes.
            default:
                x = ((x - this.windowRect.left) / this.windowRect
                        .width() * this.viewportRect.width() + this.viewportRect.left)
                        * this.targetSize.width * 100.0 / this.sourceSize.width;
                y = ((y - this.windowRect.top) / this.windowRect
                        .height() * this.viewportRect.height() + this.viewportRect.top)
                        * this.targetSize.height * 100.0 / this.sourceSize.height;
                break;

            // Only the window origin is removed before the size factor; the viewport is not used.
            case 1:
                x = (x - this.windowRect.left) * this.targetSize.width * 100.0
                        / this.sourceSize.width;
                y = (y - this.windowRect.top) * this.targetSize.height * 100.0
                        / this.sourceSize.height;
                break;
            // Cases 2, 4 and 5 multiply by a constant and invert y; in case 2 with window top 0
            // and viewport top 0, y=5 gives -50, which becomes 50 after the sign step below.
            case 2:
                x = (x - this.windowRect.left) * 10.0 + this.viewportRect.left;
                y = (this.windowRect.top - y) * 10.0 + this.viewportRect.top;
                break;
            // No scaling, but y is inverted as in cases 2, 4 and 5.
            case 3:
                x = x - this.windowRect.left + this.viewportRect.left;
                y = this.windowRect.top - y + this.viewportRect.top;
                break;
            case 4:
                x = (x - this.windowRect.left) * 25.4 + this.viewportRect.left;
                y = (this.windowRect.top - y) * 25.4 + this.viewportRect.top;
                break;
            case 5:
                x = (x - this.windowRect.left) * 2.54 + this.viewportRect.left;
                y = (this.windowRect.top - y) * 2.54 + this.viewportRect.top;
                break;

            // scale is set once, by the first x above a window width that is not 1; width 1000 and
            // x=3500 give scale 3, so this and later points, and the default branches of both
            // scale methods, are divided by 3. reset does not clear it.
            case 8:
                // 처음으로 window 폭을 넘는 좌표에서 배율을 구해 이후 좌표를 그 배율로 나눈다
                if (this.windowRect.width() != 1 && x > this.windowRect.width()
                        && !this.scaleComputed) {
                    scale = (int) (x / this.windowRect.width());
                    this.scaleComputed = true;
                }
                x = ((x - this.windowRect.left) * (this.viewportRect.width() / this.windowRect
                        .width())) + this.viewportRect.left;
                y = ((y - this.windowRect.top) * (this.viewportRect.height() / this.windowRect
                        .height())) + this.viewportRect.top;
                x = x * this.targetSize.width * 100.0 / this.sourceSize.width / scale;
                y = y * this.targetSize.height * 100.0 / this.sourceSize.height / scale;
                break;
            }
            // frame rect 기준 위치를 bounds로 옮긴다.
            // 결과가 음수이면 절대값으로 처리한다.
            x = ((x - this.frameRect.left) / this.frameRect.width()) * this.bounds.width() + this.bounds.left;
            y = ((y - this.frameRect.top) / this.frameRect.height()) * this.bounds.height() + this.bounds.top;
            // A negative result has its sign flipped rather than being clamped.
            if (x < 0) {
                x = -x;
            }
            if (y < 0) {
                y = -y;
            }
            point.x = (float) x;
            point.y = (float) y;

        } else {
            // Cases 2 to 6 multiply the offset from the window origin by a constant divided by
            // resolution; case 3 at 165 turns an offset of 33 into 33 * 2540 / 165 = 508.
            switch (this.mapMode) {

            case 2:
                x = this.viewportRect.left + (x - this.windowRect.left) * 254.0
                        / resolution;
                y = (y - this.windowRect.top) * 254.0
                        / resolution + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            case 3:
                x = this.viewportRect.left + (x - this.windowRect.left) * 2540.0
                        / resolution;
                y = (y - this.windowRect.top) * 2540.0
                        / resolution + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            case 4:
                x = this.viewportRect.left + (x - this.windowRect.left) * 100.0
                        / resolution;
                y = (y - this.windowRect.top) * 100.0
                        / resolution + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            case 5:
                x = this.viewportRect.left + (x - this.windowRect.left) * 1000.0
                        / resolution;
                y = (y - this.windowRect.top) * 1000.0
                        / resolution + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            case 6:
                x = this.viewportRect.left + (x - this.windowRect.left) * 1440.0
                        / resolution;
                y = (y - this.windowRect.top) * 1440.0
                        / resolution + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            // Modes 7 and 8 take their offsets through scaleWidth and scaleHeight, which return 0
            // when the window or device width is 0.
            case 7:
                x = this.viewportRect.left + scaleWidth(x - this.windowRect.left);
                y = scaleHeight(y - this.windowRect.top) + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            case 8:
                x = this.viewportRect.left + scaleWidth(x - this.windowRect.left);
                y = scaleHeight(y - this.windowRect.top) + this.viewportRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;

            // Any other mode only translates from the window origin to the viewport origin.
            default:
                x = this.viewportRect.left + x - this.windowRect.left;
                y = y + this.viewportRect.top - this.windowRect.top;
                point.x = (float) x;
                point.y = (float) y;
                break;
            }
        }
        return point;
    }

    // emf anisotropic 좌표를 나누는 배율
    private int scale = 1;
    private boolean scaleComputed = false;

    /**
     * width를 scaling한다.
     */
    public final double scaleWidth(double width) {
        // transform이 적용된 길이
        double m11 = this.transform.m11 * width;
        // dist is the length of the transformed vector; with m11=0, m12=2 and width 3 it is 6, and
        // its sign follows only the sign of width.
        double m12 = this.transform.m12 * width;
        double dist = Math.sqrt(m11 * m11 + m12 * m12); // width의 실제 길이
        if (width < 0) {
            dist *= -1; //for mirrored image
        }
        double scaleValue = 0.0;

        // When the window width is 0 the EMF branch leaves the result at 0.
        if (this.emfMode) {
            if (this.windowRect.width() != 0) {
                switch (this.mapMode) {
                case 1:
                    dist = dist * this.targetSize.width * 100.0 / this.sourceSize.width;
                    break;

                case 2:
                    dist *= 10;
                    break;

                case 3:
                    break;

                case 4:
                    dist *= 25.4;
                    break;

                case 5:
                    dist *= 2.54;
                    break;

                // Any mode without its own case, 7 and 8 included, uses window-to-viewport scaling
                // with the size factor and scale.
                default:
                    dist = dist
                            / this.windowRect.width()
                            * this.viewportRect.width()
                            * this.targetSize.width * 100.0 / this.sourceSize.width / scale;
                    break;
                }
                // The same frame-to-bounds rescaling that transformPoint applies to points.
                scaleValue = dist / this.frameRect.width()
                        * this.bounds.width();

            }
        } else {
            if (this.windowRect.width() != 0
                    && this.deviceBounds.width() != 0) {
                // The WMF branch scales the raw width, not dist; viewport 500 over window 1000
                // turns 40 into 20.
                if (!this.noDeviceScale) {
                    scaleValue = this.viewportRect.width() * width
                            / this.windowRect.width();
                } else {
                    scaleValue = this.viewportRect.width() * width
                            / this.deviceBounds.width();
                }
            }
        }

        return scaleValue;
    }

    /**
     * height를 scale한다.
     */
    public final double scaleHeight(double height) {
        // transform이 적용된 길이
        double m21 = this.transform.m21 * height;
        double m22 = this.transform.m22 * height;
        // Same steps as scaleWidth, using the m21 and m22 column and the heights of each
        // rectangle.
        double dist = Math.sqrt(m21 * m21 + m22 * m22);

        if (height < 0) {
            dist *= -1; //for mirrored image
        }

        double scaleValue = 0.0;

        if (this.emfMode) {

            if (this.windowRect.height() != 0) {
                switch (this.mapMode) {
                case 1:
                    dist = dist * this.targetSize.height * 100.0 / this.sourceSize.height;
                    break;

                case 2:
                    dist *= 10;
                    break;

                case 3:
                    break;

                case 4:
                    dist *= 25.4;
                    break;

                case 5:
                    dist *= 2.54;
                    break;

                default:
                    dist = dist / this.windowRect.height()
                            * this.viewportRect.height()
                            * this.targetSize.height * 100.0 / this.sourceSize.height / scale;
                    break;
                }
                scaleValue = dist / this.frameRect.height()
                        * this.bounds.height();

            }
        } else {
            // In WMF mode the result stays 0 when the window width or the device width is 0, then
            // heights are used as divisors.
            if (this.windowRect.width() != 0
                    && this.deviceBounds.width() != 0) {
                if (!this.noDeviceScale) {
                    scaleValue = this.viewportRect.height() * height
                            / this.windowRect.height();
                } else {
                    scaleValue = this.viewportRect.height() * height
                            / this.deviceBounds.height();
                }
            }

        }

        return scaleValue;
    }

    public final RectF2 transformRect(RectF2 rectangle) {
        // The corner goes through transformPoint and the size through the scale methods; the input
        // rectangle is not changed because a new point is passed.
        PointF2 p = transformPoint(new PointF2(rectangle.left, rectangle.top));

        return new RectF2(p.x, p.y, p.x + (float) scaleWidth(rectangle.width()),
                p.y + (float) scaleHeight(rectangle.height()));
    }

    public final void setCurrentPosition(double x, double y) {
        this.currentPosition.x = (float) x;
        this.currentPosition.y = (float) y;
    }

    /**
     * null이 아닐 때만 font를 바꾼다.
     */
    public final void setFont(GdiObject font) {
        if (font != null) {
            this.font = font;
        }
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    /**
     * EMF puts a negative index into objectTable and any other index into the cache, replacing its
     * entry; WMF ignores the index and takes the first free slot.
     */
    public final void setObject(int index, GdiObject object) {
        if (this.emfMode) {
            if (index < 0) {
                addObject(object);
            } else {
                this.objectCache.put(new Integer(index), object);
            }
        } else {
            addObject(object);
        }
    }

    /**
     * 첫 번째 빈 칸에 object를 넣고 그 index를 돌려준다.
     */
    public final int addObject(GdiObject object) {
        // Returns the slot used; with a full table of length 4 it returns 4 and the object is not
        // stored.
        int index = 0;

        for (index = 0; index < this.objectTable.length; index++) {
            if (this.objectTable[index] == null) {
                this.objectTable[index] = object;
                break;
            }
        }

        return index;
    }

    /**
     * Objects are created on first request and kept per context: ids 0 to 4 are brushes from white
     * to black, 5 is a brush with a null color, 6 and 7 are white and black pens, and 8 is a style
     * 5 pen of width 0; other ids return null.
     */
    private GdiObject getPredefined(int id) {
        if (this.predefinedObjects[id] != null) {
            return this.predefinedObjects[id];
        } else {
            switch (id) {
            case 0:
                this.predefinedObjects[id] = createBrush(Color2.WHITE);
                break;

            case 1:
                this.predefinedObjects[id] = createBrush(Color2.LIGHT_GRAY);
                break;

            case 2:
                this.predefinedObjects[id] = createBrush(Color2.GRAY);
                break;

            case 3:
                this.predefinedObjects[id] = createBrush(Color2.DARK_GRAY);
                break;

            case 4:
                this.predefinedObjects[id] = createBrush(Color2.BLACK);
                break;

            case 5:
                this.predefinedObjects[id] = createBrush((Color2) null);
                break;

            case 6:
                this.predefinedObjects[id] = createPen(0, 1.0,
                        Color2.WHITE);
                break;

            case 7:
                this.predefinedObjects[id] = createPen(0, 1.0,
                        Color2.BLACK);
                break;

            case 8:
                this.predefinedObjects[id] = createPen(5, 0.0,
                        Color2.WHITE);
                break;
            }

            return this.predefinedObjects[id];
        }
    }

    public final void reset() {
        // Empties the table slots but keeps the array; pen, brush, font, transform, bounds and
        // scale are left as they are.
        if (this.objectTable != null) {
            for (int i = 0; i < this.objectTable.length; i++) {
                this.objectTable[i] = null;
            }
        }
        if (this.objectCache != null) {
            this.objectCache.clear();
        }
        this.stateStack.clear();

        this.windowRect = new RectF2(0, 0, 1, 1);
        this.viewportRect = new RectF2(0, 0, 1, 1);

        this.clientData = null;

        // EMF contexts fall back to mapMode 1 after a reset, and WMF contexts keep their current
        // mode.
        if (this.emfMode) {
            this.mapMode = 1;
        }
    }
}
