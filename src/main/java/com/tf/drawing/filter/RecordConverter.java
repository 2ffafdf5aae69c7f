/*
 * Turns binary drawing records into shape objects. convertDgg and convertDg build the cluster
 * table that links shape-ID ranges to drawing contexts, and createShapeInstance and
 * createGroupShapeInstance make the shapes. convertSp, convertOpt, convertAnchor and convertExOpt
 * then fill those shapes. convertOpt does most of the work: it walks every property entry of an
 * option record once and collects values into separate formats and side tables. After the loop it
 * builds gradients and word-art 3D settings, then attaches each format that received anything.
 * clusterIDMap is shared between convertDgg and convertDg, so convertDgg must run first.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingDefaults;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LabelCount;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptionReader;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.PresetShapeGeometry;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeStub;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.gradientmodel.GradientUtils;
import com.tf.drawing.util.BitFlagUtil;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlParseUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;
import com.tf.drawing.vml.util.VmlPathBuilder;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.tf.common.util.ImageInflater;

public abstract class RecordConverter implements DrawingDefaults {

    /**
     * 클러스터의 아이디와 드로잉 뭉치 아이디간의 맵 정보를 담은 것을 가진다.
     */
    protected Map clusterIDMap = new HashMap();
    /**
     * Passed to the static convertOpt so that complex picture properties can be expanded into
     * TFPicture objects.
     */
    private DocumentSession session;
    
    public RecordConverter(DocumentSession session) {
    	this.session = session;
    }
    
    /**
     * session을 얻는다.
     * @return
     */
    public DocumentSession getDocumentSession() {
    	return session;
    }

    /**
     * sp 레코드의 정보를 이용하여 shape의 객체를 생성한다.
     * 
     * @param container 
     * @return container의 정보를 가진 적당한 shape 객체. sp 인스턴스가 유효하지 않으면 null. 
     */
    public IShape createShapeInstance(MContainer container) {
    	// Looks up the child of type 61450 as the MsofbtSp record. An AutoShape is made only when
    	// that record has some flag set; otherwise the caller gets null.
    	MsofbtSp sp = (MsofbtSp)container.findChildByType(61450);
    	boolean flag = sp.hasAnyFlag();
    	if(flag) {
    		IShape shape = new AutoShape();
    		return shape;
    	}
    	return null;
    }
    
    public GroupShape createGroupShapeInstance(MContainer container) {
    	GroupShape group = new GroupShape();
    	// isDiagram inspects only the first child shape container of the group.
    	if(isDiagram(container)) {
    		group.setDiagram(Boolean.TRUE);
    	}
    	return group;
    }
    
    /**
     * DrawingGroup의 idMap에 numClusters에 표시된 만큼 클러스터를 만든다.
     * @param dgg
     * @param container
     */
    public void convertDgg(MsofbtDgg dgg, DrawingContainer container) {
    	DrawingIDMap map = container.getIdMap();
    	
    	// New clusters are numbered after the last one already in the id map.
    	int cidclRecent = map.getLastClusterNumber();
    	int len = cidclRecent + (int) dgg.cidcl;
    	
    	// Cluster idx takes fidcl entry idx-1, storing x as the owning drawing ID and y as the
    	// shape count. For example, last cluster 2 and cidcl 3 give len 5, so clusters 3 and 4
    	// read fidcl[2] and fidcl[3].
    	for (int idx = cidclRecent + 1; idx < len; idx++) {
    		clusterIDMap.put(idx, dgg.fidcl[idx-1].x);
    		map.setShapeCount(idx, dgg.fidcl[idx-1].y);
    	}
    }
    
    /**
     * Drawing container와 idmap을 연결한다.
     * 
     * @param dg
     * @param context
     */
    public void convertDg(MsofbtDg dg, DrawingContext context) {
        
        int clusterID;
        int clusterOffsetID;

        DrawingIDMap idMap = context.getDrawingContainer().getIdMap();
        // A dg's record instance is its drawing ID, which is matched against the values that
        // convertDgg stored.
        int drawingID = dg.getRecInstance();
        Set clusterIDSet = clusterIDMap.keySet();
        Iterator it = clusterIDSet.iterator();
        boolean containsKey = false;

        // Each cluster spans 1024 shape IDs, so spidCur 5120 lies in cluster 5.
        clusterOffsetID = (int) dg.spidCur / 1024;
        // 기 삽입된 clustersets를 순회하면서
        while (it.hasNext()) {
            Integer clusterKey = (Integer) it.next(); // cluster id
            // Only clusters of this drawing that have no container yet are linked. containsKey
            // records whether one of them is the cluster that holds spidCur.
            if (drawingID == ((Integer) clusterIDMap.get(clusterKey)).intValue() 
            	&& idMap.getContainer(clusterKey) == null) {
                if (clusterOffsetID == clusterKey.intValue()) {
                    containsKey = true;
                }
                idMap.insertContainer(clusterKey, context);
            }
        }

        if (!containsKey) {
            // No linked cluster holds spidCur, so the context's earlier links are dropped and a
            // fresh run of clusters is inserted, ending at the spidCur cluster.
            idMap.removeContainer(context);
            // 새로운 context를 등록한다.
            clusterID = clusterOffsetID;
            
            int count = (int) dg.csp; // sp의 count
            int numsp;
            int countp;
            
            // drawing id 테이블에 클러스터 아이디만큼의 행을 추가하고, context 객체를 입력.
            numsp = ( (count - 1) / 1024) + 1; // 사용할 클러스터의 총 수
            // numsp is the ceiling of csp / 1024, and the run is placed so its last cluster is
            // clusterOffsetID. csp 2500 with spidCur 5120 gives numsp 3 and clusters 3, 4 and 5. A
            // csp of 0 still yields one cluster, because (0 - 1) / 1024 truncates to 0.
            clusterID = clusterID - numsp + 1; // 테이블 위치 조정.
            
            // numsp 만큼의 테이블 항목에 shape context를 입력한다.
            for (int i = 0; i < numsp; i++) {
                
                // 클러스터 마지막 위치이면 sp의 클러스터내의 갯수가 클러스터 사이즈와 맞지 않을수 있다.
                if (count > 1024) {
                    // Every cluster except the last is full: for csp 2500 the counts are 1024,
                    // 1024 and 452.
                    countp = 1024;
                    
                } else {
                    countp = count;
                }
                
                // The count is recorded under the key that insertContainer returns, and clusterID
                // advances by one on each pass.
                idMap.setShapeCount(idMap.insertContainer(Integer.valueOf(clusterID++), context), countp);
                // count is recomputed from csp as the number of shapes left after i + 1 full
                // clusters.
                count = (int) dg.csp - ((i + 1) * 1024);
            }
        }

    }

    // 1. Shape Properties -----------------------------------------------
    public void convertSp(MsofbtSp sp, IShape shape) {
        // shape id
        ((DefaultShape) shape).setOwnLongProperty(IShape.SHAPE_ID, sp.spid);

        // shape type
        int shapeType = sp.getRecInstance();
        // The record instance is the shape type. It is stored only when flag 2048 is set or the
        // type is 75 or 20, so other shapes keep whatever type they already have.
        if (sp.hasFlags(2048) || shapeType == 75 || shapeType == 20) {
            shape.setShapeType(shapeType);
        }

        // Flags 64 and 128 set FLIP_H and FLIP_V. A clear flag leaves the property unset rather
        // than writing false.
        if(sp.hasFlags(64)) {
        	((DefaultShape)shape).setOwnBooleanProperty(IShape.FLIP_H, true);
        }
        
        if(sp.hasFlags(128)) {
        	((DefaultShape)shape).setOwnBooleanProperty(IShape.FLIP_V, true);
        }
    }
    
    public void convertOpt(MsofbtOPT opt, IShape shape) {
    	IShape defaultShape;
    	try {
    		// A fresh instance of the shape's own class collects the converted properties, and
    		// putAllFrom copies them onto the shape once conversion is done. If the instance
    		// cannot be created, the exception is logged and null is passed on.
    		defaultShape = (IShape)shape.getClass().newInstance();
    	} catch(Exception e) {
    		TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
    		defaultShape = null;
    	}
    	// The shape's type is passed along so that word-art shapes also get their text body
    	// settings.
    	convertOpt(opt, defaultShape, shape.getShapeType(), session);
    	
    	shape.putAllFrom((Format) defaultShape);
    }

    /**
     * opt의 값들을 shape 객체에 저정과 동시에 word의 범위중 shape로 표현할 수 있는 경우
     * vml로 표현해야 할때에 대한 정보를 반환한다.
     * @param opt 입력 소스
     * @param shape opt의 정보를 저장할 객체.
     * @param session 그림 등을 생성할때 완전한 바이너리 데이터가 필요할 때가 있다. 이때 링크등의 데이터 가공정보가 필요하다. 
     * 
     * @return mustBeVml 가 true면 vml로 표현되어야 한다.
     */
    public static final boolean convertOpt(MsofbtOPT opt, IShape shape, DocumentSession session) {
    	// A shape type of -1 skips the word-art step after the property loop.
    	return convertOpt(opt, shape, -1, session);
    }
    
    /**
     * opt의 값들을 shape 객체에 저정과 동시에 word의 범위중 shape로 표현할 수 있는 경우
     * vml로 표현해야 할때에 대한 정보를 반환한다.
     * @param opt 입력 소스
     * @param shape opt의 정보를 저장할 객체.
     * @param shapeType 해당 shape의 타입. 텍스트 분석에 필요한 정보를 넣는다.
     * @param session 그림 등을 생성할때 완전한 바이너리 데이터가 필요할 때가 있다. 이때 링크등의 데이터 가공정보가 필요하다. 
     * @return mustBeVml 가 true면 vml로 표현되어야 한다.
     */
    public static final boolean convertOpt(MsofbtOPT opt, IShape shape, int shapeType, DocumentSession session) {
    	// Becomes true only when property 769 is present, whatever its value.
    	boolean mustBeVml = false;
    	// Each format collects properties during the loop and is attached to the shape only if
    	// something was set on it.
    	FillFormat fillFormat = new FillFormat();
    	LineFormat lineFormat = new LineFormat();
    	OuterShadowFormat shadowFormat = new OuterShadowFormat();
    	BlipFormat blipFormat = new BlipFormat();
    	TextFormat textFormat = new TextFormat();
    	GeoTextFormat geoTextFormat =  new GeoTextFormat(); 
    	// one slot for each of the ten adjust values (327 ~ 336)
    	int[] adjusts = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    	HashMap vals = new HashMap();
    	// The 3D table starts from fixed values so the word-art step finds every key it reads even
    	// when the record lacks them. Record entries overwrite these defaults.
    	setDefault3DModel(vals);
    	// defaults
    	List modifiedGradientList = null; // list of GradientColorElement.
    	// fillFocus, focusRect, rotateValue, pathType and modifiedGradientList are gradient inputs
    	// that can arrive in any order. They are combined only after the loop.
    	int fillFocus = 0;
    	RatioBounds focusRect = new RatioBounds(0.0, 0.0, 0.0, 0.0); //might not be indicated in the opt
	    int rotateValue = 0;
	    int pathType = -1; // no indication in opt, in this case do not set path to gradientproperty.
	    
	    // Raw values kept for VML output, keyed by property ID. The table is stored on the shape
	    // only if at least one value arrives.
	    SparseArray vmlData = new SparseArray();
    	
    	// Every shape-level property goes through this DefaultShape cast.
    	DefaultShape shapeImpl = (DefaultShape)shape;
    	Fopte[] fopts = opt.getOpt();
    	
        for (int i = 0; i < fopts.length; i++) {
			// Convert Properties.
        	int value = (int) fopts[i].op;
        	int pid = fopts[i].PID;
        	
        	switch(pid) {
	        	case 4:
	        		// Rotation is stored as a double after fixed16ToFloat. The other fixed-point
	        		// properties below use the same conversion.
	        		shapeImpl.setOwnDoubleProperty(IShape.ROTATION, ShapeUtil.fixed16ToFloat(value));
	        		break;
	        	case 127:
	        		// 127 is read as flag pairs. When a reader returns -1 there is nothing to
	        		// record and the property is left unset; the same pattern applies to 191, 255,
	        		// 319, 447, 511, 575 and 959.
	        		value = OptionReader.getOpt127Shifted(opt);
	        		if(value != -1) {
	        			shapeImpl.setOwnBooleanProperty(IShape.PROTECTION, value != 0);
	        		}
	        		value = BitFlagUtil.bitPairState(OptionReader.getOpt127(opt), 0);
	        		if(value != -1) {
	        			shapeImpl.setOwnBooleanProperty(IShape.LOCK_AGAINST_GROUPING, value != 0);
	        		}
	        		break;
				case 128:
				 	textFormat.setIntProperty(TextFormat.TEXT_ID, value);
					break;
				case 129:
					// All four inset properties are converted with emuToTwips before they are
					// stored.
					textFormat.setIntProperty(TextFormat.LEFT_INSET, UnitConverter.emuToTwips(value));
					break;
				case 130:
					textFormat.setIntProperty(TextFormat.TOP_INSET, UnitConverter.emuToTwips(value));
					break;
				case 131:
					textFormat.setIntProperty(TextFormat.RIGHT_INSET, UnitConverter.emuToTwips(value));
					break;
				case 132:
					textFormat.setIntProperty(TextFormat.BOTTOM_INSET, UnitConverter.emuToTwips(value));
					break;
				case 133:
					textFormat.setIntProperty(TextFormat.WRAP_MODE, value);
					break;
				case 135:
					textFormat.setIntProperty(TextFormat.ANCHOR, value);
					break;
				case 136:
					textFormat.setIntProperty(TextFormat.TEXT_FLOW, value);
					break;
				case 137:
					textFormat.setDoubleProperty(TextFormat.TEXT_ROTATION, (double) value);
					break;
				case 138:
					textFormat.setIntProperty(TextFormat.NEXT_SHAPE, value);
					break;
				case 139:
					textFormat.setIntProperty(TextFormat.TEXT_DIRECTION, value);
					break;
				case 191: {
					int autoFit = 0;
					// Autofit is written on every 191 entry: 2 when bit pair 1 reads 1, otherwise
					// 0.
					if(BitFlagUtil.bitPairState(OptionReader.getOpt191(opt), 1) == 1) {
						autoFit = 2;
					}
					textFormat.setIntProperty(TextFormat.AUTOFIT, autoFit);
					value = BitFlagUtil.bitPairState(OptionReader.getOpt191(opt), 3);
					if(value != -1) {
						textFormat.setBooleanProperty(TextFormat.AUTO_TEXT_MARGIN, value != 0);
					}
					break;
				}
        		case 192:
        			// 192 and 197 are complex properties whose String payload comes from
        			// getComplexValue.
        			geoTextFormat.setTextLink((String) opt.getComplexValue(pid));
        			break;
        		case 193:
        			break;
	            case 194:
	            	geoTextFormat.setTextRotation(value);
	                break;
	            case 195:
	            	geoTextFormat.setTextScale(ShapeUtil.fixed16ToFloat(value));
	                break;
	            case 196:
	            {
		            double spaceValue = ShapeUtil.fixed16ToFloat(value);
		            geoTextFormat.setDoubleProperty(GeoTextFormat.textSpacingKey, spaceValue);
		            break;
	            }
	            case 197:
	            	geoTextFormat.setTextFormula((String) opt.getComplexValue(pid));
	                break;
                case 255: {
        			// Each of five bit pairs of 255 sets one word-art text flag, and only when
        			// that pair is present.
        			value = BitFlagUtil.bitPairState(OptionReader.getOpt255(opt), 5);
        			if(value != -1) {
        				geoTextFormat.setTextWrapFlag(value != 0);
        			}
        			
        			value = BitFlagUtil.bitPairState(OptionReader.getOpt255(opt), 4);
        			if(value != -1) {
        				geoTextFormat.setTextAutofitFlag(value != 0);
        			}
        			
        			value = BitFlagUtil.bitPairState(OptionReader.getOpt255(opt), 13);
        			if(value != -1) {
            			geoTextFormat.setTextVerticalFlag(value != 0);
            		}
        			
        			value = BitFlagUtil.bitPairState(OptionReader.getOpt255(opt), 7);
        			if(value != -1) {
        				geoTextFormat.setTextRotateFlag(value != 0);
        			}
        			
        			value = BitFlagUtil.bitPairState(OptionReader.getOpt255(opt), 12);
        			if(value != -1) {
        				geoTextFormat.setTextOverflowFlag(value != 0);
        			}
            		break;
            	}
				// 도형 이미지 크롭 처리
				case 256:
				case 257: 
				case 258: 
				case 259: 
					// Any of the four crop properties rebuilds the crop rectangle from all four
					// values through createCropBounds, so the result does not depend on which
					// entry comes first.
					if(!textFormat.isDefined(BlipFormat.ratioBoundsKey)) {
						blipFormat.setRatioBounds(createCropBounds(opt));
					}
					break;
                // 메타파일의 경우 이미지의 정보를 다 갖추지 못하는 경우가 있다.
                case 260:
                	// A complex 260 carries a whole picture record, which is stored as a TFPicture
                	// under intKeyPrimary. A simple 260 keeps only the low 16 bits of its value.
                	if(fopts[i].fComplex) {
                		MsofbtBlip imageBlip = (MsofbtBlip) opt.getComplexValue(pid);
                		blipFormat.putAdditionalProperty(BlipFormat.intKeyPrimary, createPictureBoard(imageBlip, session));
                	} else {
                		blipFormat.setPrimaryInt(value & 0xFFFF);
                	}
                	break;
                case 261:
	            	break;
                case 262:
                	vmlData.put(pid, Integer.valueOf(value));
                	break;
                case 263: {
                	// The third element of splitRgb is used as red and the first as blue.
                	int[] bgr = MSOColor.splitRgb(value);
                	blipFormat.setTransparentColor(new Color(bgr[2], bgr[1], bgr[0]));
                	break;
                }
                case 264:
                	blipFormat.setPrimaryDouble(ShapeUtil.fixed16ToFloat(value));
                	break;
                case 265:
                	blipFormat.setSecondaryDouble(ShapeUtil.fixed16ToFloat(value));
                	break;
                case 266:
                	break;
                case 267:
                	vmlData.put(pid, Integer.valueOf(value));
                	break;
                case 271:
                	break;
                case 273:
                	break;
                case 319: {
                	// 319 is both kept for VML and decoded. Bit pair 2 sets the primary boolean,
                	// and bit pair 1, when it reads 1, sets the tertiary double to 0.5.
                	vmlData.put(pid, Integer.valueOf(value));
                	value = BitFlagUtil.bitPairState(OptionReader.getOpt319(opt), 2);
                	if(value != -1) {
                		blipFormat.setPrimaryBoolean(value != 0);
                	}
                	value = BitFlagUtil.bitPairState(OptionReader.getOpt319(opt), 1);
                	if(value != -1 && value == 1) {
                		blipFormat.setTertiaryDouble(0.5);
                	}
                	break;
                }
                case 320:
                case 321:
                case 322:
                case 323:
                	// The coordinate space is built once from all four values by createCoordSpace.
                	// Later entries of the group find it defined and skip.
                	if(!shapeImpl.isDefined_ObjectProperty(IShape.COORDINATE_SPACE)) {
                		shapeImpl.setOwnObjectProperty(IShape.COORDINATE_SPACE, createCoordSpace(opt));
                	}
                	break;
                case 324:
                	break;
                case 325:
                case 326:
                	// For shape type 19 the raw complex data of 325 and 326 goes into vmlData, and
                	// no path is built.
                	if( shapeType == 19 ) {
                        vmlData.put(pid, opt.getComplexValue(pid) );
                        break;
                    }
                	// Otherwise the first of 325 and 326 builds the path from both. createPath
                	// returns null without 325, and then nothing is stored, so a later entry can
                	// still build the path.
                	if(!shapeImpl.isDefined_ObjectProperty(IShape.SHAPE_PATH)) {
	                    ShapePath path = createPath(opt);
	                    if(path != null) {
	                    	shapeImpl.setOwnObjectProperty(IShape.SHAPE_PATH, path);
	                    }
                	}
                	break;
	            case 327:
	            case 328:  
	            case 329:
	            case 330:
	            case 331:
	            case 332:
	            case 333:
	            case 334:
	            case 335:
	            case 336: {
            		// For example, pid 329 fills adjusts[2] and adjust index 2 of the shape.
            		adjusts[pid - 327] = value;
                    shapeImpl.setOwnAdjustValue(pid - 327, value);
                    break;
                }
                case 337:
                	vmlData.put(pid, opt.getComplexValue(pid));
                	break;
                case 338:
                	vmlData.put(pid, opt.getComplexValue(pid));
                	break;
                case 341: {
                	Object handles = opt.getComplexValue(341);
                	// 341 and 342 carry byte arrays that VmlPathBuilder parses into handles and
                	// formulas.
                	shapeImpl.setOwnObjectProperty(IShape.HANDLES, VmlPathBuilder.parseAdjustHandles((MsoBytesArray) handles));
                	break;
                }
                case 342: {
                	Object guides = opt.getComplexValue(342);
                	shapeImpl.setOwnObjectProperty(IShape.GUIDES, VmlPathBuilder.parseFormulas((MsoBytesArray) guides));
                	break;
                }
                case 343: {
                	MsoArray inscribe = (MsoIntegerArray) opt.getComplexValue(pid);
                	// At least 22 entries are needed to read entries 6 through 21.
                	if(inscribe != null && inscribe.data != null && inscribe.data.length >= 22) {
                		// Each of the four values is built from four entries, low byte first, with
                		// each byte masked into place: entries 10, 1, 0, 0 give 10 + 256 = 266.
                		// The mask on the fourth entry keeps its bits as the top byte, and with
                		// them the sign.
                		int[] data = inscribe.data;
                		// four little-endian 32-bit values starting at byte 6
                		int left = data[6] & 0xff | data[7] << 8 & 0xff00 | data[8] << 16 & 0xff0000
                				| data[9] << 24 & ~0xffffff;
                		int top = data[10] & 0xff | data[11] << 8 & 0xff00 | data[12] << 16 & 0xff0000
                				| data[13] << 24 & ~0xffffff;
                		int right = data[14] & 0xff | data[15] << 8 & 0xff00 | data[16] << 16 & 0xff0000
                				| data[17] << 24 & ~0xffffff;
                		int bottom = data[18] & 0xff | data[19] << 8 & 0xff00 | data[20] << 16 & 0xff0000
                				| data[21] << 24 & ~0xffffff;
                		// The four values become Arguments of a single text-box rectangle, which
                		// is stored as TEXTBOX_RECT.
                		TextBoxRect.TextBoxBounds textBoxBounds = new TextBoxRect.TextBoxBounds(new Argument(left),
                				new Argument(top), new Argument(right), new Argument(bottom));
                		TextBoxRect rect = new TextBoxRect();
                		rect.textBoxBounds = new TextBoxRect.TextBoxBounds[]{textBoxBounds};
                		shapeImpl.setOwnObjectProperty(IShape.TEXTBOX_RECT, rect);
                	}
                	break;
                }
                case 383:
                	break;
                case 384:
                	// Values 4 to 7 are all stored as 10, the value the gradient step after the
                	// loop looks for. 5 and 6 also choose path types 2 and 0, while 4 and 7 leave
                	// pathType at -1 and so get the angle-based gradient.
                	switch(value) {
                		case 0x4:
	                	case 0x7:
	                		value = 10;
	                		break;
	                    case 0x5:
	                    	pathType = 2;
	                    	value = 10;
	                    	break;
	                    case 0x6:
	                    	pathType = 0;
	                    	value = 10;
	                    	break;
	                    default:
	                    	break;
                	}
                	fillFormat.setFillInt1(value);
                	break;
                case 385:
                	fillFormat.setColor1(new MSOColor(value));
                	break;
                case 386:
                	fillFormat.setFillDouble0(ShapeUtil.fixed16ToFloat(value));
	                break;
                case 387:
                	fillFormat.setColor2(new MSOColor(value));
                	break;
                case 388:
                	fillFormat.setFillDouble1(ShapeUtil.fixed16ToFloat(value));
	                break;
                // 메타파일의 경우 이미지의 정보를 다 갖추지 못하는 경우가 있다.
                case 390:
                	// Same handling as 260: a complex entry sets FILL_INT_0 to -1 and stores the
                	// picture separately, and a simple one keeps the low 16 bits.
                	if(fopts[i].fComplex) {
                		fillFormat.setFillInt0(-1);
                		MsofbtBlip imageBlip = (MsofbtBlip) opt.getComplexValue(pid);
                		fillFormat.putAdditionalProperty(FillFormat.FILL_INT_0, createPictureBoard(imageBlip, session));
                	} else {
                		fillFormat.setFillInt0(value & 0xFFFF);
                	} 
                	break;
                case 391:
	                break;
                case 392:
	                break;
                case 393:
                case 394:
	                break;
                case 395:
                	// The fixed-point angle is truncated to an int.
                	rotateValue = (int) ShapeUtil.fixed16ToFloat(value);
	                break;
                case 396:
                	fillFocus = value;
	            	break;
                case 397:
                case 398:
                case 399:
                case 400:
                	// createFocusBounds reads all four focus values together. With none of them
                	// present, focusRect stays all zero.
                	focusRect = createFocusBounds(opt);
                	break;
                case 407:
                	// createGradientColors returns null for a missing or empty list, which leaves
                	// the two-colour fallback in place.
                	modifiedGradientList = createGradientColors(opt);
                	break;
                case 412:
                	break;
                case 447:
                	value = BitFlagUtil.bitPairState(OptionReader.getOpt447(opt), 4);
                	if(value != -1) {
                		fillFormat.setFilled(value != 0);
                	}
                	break;
                case 448:
                	lineFormat.setLineColor(new MSOColor(value));
	                break;
                case 449:
                	lineFormat.setLineWidth(ShapeUtil.fixed16ToFloat(value));
	            	break;
                case 450:
                	lineFormat.setBackColor(new MSOColor(value));
	                break;
                case 452:
                	// 452 and 462 both call setDashStyle, so whichever comes later in the record
                	// wins.
                	lineFormat.setDashStyle(value);
	                break;
            	// 메타파일의 경우 이미지의 정보를 다 갖추지 못하는 경우가 있다.
                case 453:
                	// Same picture handling as 260, applied here to the line cap property.
                	if(fopts[i].fComplex) {
                		lineFormat.setLineCap(-1);
                		MsofbtBlip imageBlip = (MsofbtBlip) opt.getComplexValue(pid);
                		lineFormat.putAdditionalProperty(LineFormat.lineCap, createPictureBoard(imageBlip, session));
                	} else {
                		lineFormat.setLineCap(value & 0xFFFF);
                	}
	                break;
                case 454:
	            	break;
                case 455:
	                break;
                case 456:
                case 457:
                	break;
                case 459:
                	// The value passes through emuToPoints before setOpacity.
                	lineFormat.setOpacity(UnitConverter.emuToPoints((long) value));
                	break;
                case 460:
                	lineFormat.setMiterLimit(ShapeUtil.fixed16ToFloat(value));
	            	break;
                case 461:
                	lineFormat.setCompoundStyle(value);
                	break;
                case 462:
                	lineFormat.setDashStyle(value);
                	break;
                case 464:
                	lineFormat.setStartArrowType(value);
                	break;
                case 465:
                	lineFormat.setEndArrowType(value);
	                break;
                case 466:
                	lineFormat.setStartArrowWidth(value);
                	break;
                case 467:
                	lineFormat.setStartArrowLength(value);
                	break;
                case 468:
                	lineFormat.setEndArrowWidth(value);
	                break;
                case 469:
                	lineFormat.setEndArrowLength(value);
                	break;
                case 470:
                	lineFormat.setLineJoin(value);
                	break;
                case 471:
                	// 453 also writes the line cap, so the later of the two entries wins.
                	lineFormat.setLineCap(value);
                	break;
                case 511:
                	// 511 is read again from opt rather than taken from value, and bit pair 3 sets
                	// visibility.
                	value = BitFlagUtil.bitPairState((int) opt.getOptValue(511L), 3);
                	if(value != -1) {
                		lineFormat.setVisible(value != 0);
                	}
                	break;
                case 512:
                	shadowFormat.setHorizontalScale(value);
                	break;
                case 513:
	                shadowFormat.setStartColor(new MSOColor(value));
	                break;
                case 514:
                	shadowFormat.setEndColor(new MSOColor(value));
	                break;
                case 516:
                	shadowFormat.setSizeScale(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	                break;
                case 517:
                	shadowFormat.setOffsetX(value);
	                break;
                case 518:
                	shadowFormat.setOffsetY(value);
	                break;
                case 519:
                	shadowFormat.setBlurRadius(value);
	                break;
                case 520:
                	shadowFormat.setRotationAngle(value);
	                break;
                case 521:
                	shadowFormat.setSkewX(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	                break;
                case 522:
                	shadowFormat.setRotation(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	            	break;
                case 523:
                	shadowFormat.setSkewY(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	                break;
                case 524:
                	shadowFormat.setRatio(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	            	break;
                case 525:
                	shadowFormat.setHorizontalRatio(ShapeUtil.fixed16ToFloat(value));
	                break;
                case 526:
                	shadowFormat.setVerticalRatio(Double.valueOf(ShapeUtil.fixed16ToFloat(value)));
	            	break;
                case 527:
                	break;
                case 528:
                	shadowFormat.setScaleX(ShapeUtil.fixed16ToFloat(value));
	                break;
                case 529:
                	shadowFormat.setScaleY(ShapeUtil.fixed16ToFloat(value));
	            	break;
                case 575:
                	// Bit pairs 1 and 0 of 575 set align-with-shape and rotate-with-shape
                	// independently of each other.
                	value = BitFlagUtil.bitPairState((int) opt.getOptValue(575L), 1);
                	if(value != -1) {
                		shadowFormat.setAlignWithShape(value != 0);
                	}
                	value = BitFlagUtil.bitPairState((int) opt.getOptValue(575L), 0);
                	if(value != -1) {
                		shadowFormat.setRotateWithShape(value != 0);
                	}
                	break;
                case 639:
                case 640:
                case 641:
                	// 3D properties go into vals and overwrite the defaults from
                	// setDefault3DModel. IDs listed in cases that only break are read and ignored.
                	vals.put(pid, value);
                	break;
                case 642:
                case 643:
                case 644:
                	break;
                case 645:
                	vals.put(pid, value);
                	break;
                case 646:
                	break;
                case 647:
                	vals.put(pid, value);
                	break;
                case 648:
                	break;
                case 700:
                case 701:
                case 702:
                case 703:
                case 704:
                case 705:
                	vals.put(pid, value);
                	break;
                case 706:
                case 707:
                case 708:
                case 709:
                case 710:
                case 711:
                case 712:
                case 713:
                case 714:
                	break;
                case 715:
                case 716:
                	vals.put(pid, value);
                	break;
                case 717:
                	break;
                case 718:
                case 719:
                case 720:
                	vals.put(pid, value);
                	break;
                case 721:
                	break;
                case 722:
                case 723:
                case 724:
                case 725:
                case 726:
                case 727:
                case 728:
                case 729:
                case 730:
                	vals.put(pid, value);
                	break;
                case 763:
                case 764:
                case 765:
                case 766:
                case 767:
                	vals.put(pid, value);
                	break;
                case 769:
                	// This is the only place mustBeVml becomes true.
                	mustBeVml = true;
                	break;
                case 773:
                	vmlData.put(pid, Integer.valueOf(value));
                	break;
                case 774:
                	vmlData.put(pid, Integer.valueOf(value));
                	break;
                case 899:
                	// WRAP_VERTICES is set even when createWrapVertices returns null for a missing
                	// list.
                	shapeImpl.setOwnObjectProperty(IShape.WRAP_VERTICES, createWrapVertices(opt));
                	break;
                case 900:
                case 901:
                case 902:
                case 903:
                	// Built once from all four wrap distances, in the same way as the coordinate
                	// space.
                	if(!shapeImpl.isDefined_ObjectProperty(IShape.WRAP_DISTANCE)) {
                		shapeImpl.setOwnObjectProperty(IShape.WRAP_DISTANCE, createWrapDistance(opt));
                	}
                	break;
                case 959:
                	// Bit pairs 1 and 5 of 959 set HIDDEN and BEHIND_DOCUMENT.
                	value = BitFlagUtil.bitPairState(OptionReader.getOpt959(opt), 1);
                	if(value != -1) {
                		shapeImpl.setOwnBooleanProperty(IShape.HIDDEN, value != 0);
                	}
                	value = BitFlagUtil.bitPairState(OptionReader.getOpt959(opt), 5);
                	if(value != -1) {
                		shapeImpl.setOwnBooleanProperty(IShape.BEHIND_DOCUMENT, value != 0);
                	}
                	break;
            default:
            	break;
        	}
        
        }
        
        // Word-art body properties are built only when the shape type is known and is a word-art
        // type. A failure there is printed, and the other formats are still attached.
        try {
			if(shapeType != -1) {
		    	if(ShapeTypes.isWordArtType(shapeType)) {
		    		TextBodyProperties textBody = new TextBodyProperties();
		    		setMeasuredAdustValue(shapeType, textBody, adjusts);		    		
		    		setMeasured3DModel(textBody, vals);
		    		// An empty body is not attached.
		    		if(!textBody.isEmpty()) {
		    			textFormat.setBodyProperties(textBody);
		    		}
		    	}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
        if(!fillFormat.isEmpty()) {
			// 10 is the value that case 384 stores for gradient fills, so only those fills get a
			// GradientProperty.
			if(fillFormat.getIntProperty(FillFormat.FILL_INT_1) == 10) {
				GradientProperty gradientProperty = new GradientProperty();
				
				// pathType was set only by fill values 5 and 6. Without it, the angle branch below
				// is used.
				if (pathType != -1) {
					gradientProperty.path = pathType;
					if (pathType == 0) {
						// A focus rectangle of exactly 0.5 on every side is used as is; any other
						// rectangle passes through GradientUtils.flipBounds.
						if (focusRect.bottom == 0.5 && focusRect.left == 0.5 && focusRect.right == 0.5 && focusRect.top == 0.5) {
							gradientProperty.fillToRect = new RatioBounds(0.5d, 0.5d, 0.5d, 0.5d);
						} else {
							gradientProperty.fillToRect = GradientUtils.flipBounds(focusRect);
						}
						
						if (modifiedGradientList != null) {
							gradientProperty.setColorList(modifiedGradientList);
							// focus 0 means the colors run in the opposite direction.
							if (fillFocus == 0)
								GradientUtils.reverseStops(modifiedGradientList);
						}
						else {
							// Without an explicit list, the two fill colours become stops at
							// positions 0 and 1.
							List colorList = new ArrayList();
							// focus 0 means the colors run in the opposite direction.
							if (fillFocus == 0) {
								colorList.add(new GradientColorElement(fillFormat.getColor2(), 0.0d));
								colorList.add(new GradientColorElement(fillFormat.getColor1(), 1.0d));
							}
							else {
								colorList.add(new GradientColorElement(fillFormat.getColor1(), 0.0d));
								colorList.add(new GradientColorElement(fillFormat.getColor2(), 1.0d));
							}
							gradientProperty.setColorList(colorList);
						}
					}
					else {
						// Path type 2 always flips the focus rectangle and keeps the colours in
						// record order.
						gradientProperty.fillToRect = GradientUtils.flipBounds(focusRect);
						if(modifiedGradientList != null) {
							gradientProperty.setColorList(modifiedGradientList);
						}
				        else {
				        	List colorList = new ArrayList();
				        	colorList.add(new GradientColorElement(fillFormat.getColor1(), 0.0d));
							colorList.add(new GradientColorElement(fillFormat.getColor2(), 1.0d));
							gradientProperty.setColorList(colorList);
				        }
					}
				}
				else {
			        gradientProperty.scaled = true;
			        // The angle comes from rotateValue and fillFocus through
			        // GradientUtils.mapAngle, and this gradient does not rotate with the shape.
			        gradientProperty.angle = GradientUtils.mapAngle(Integer.valueOf(rotateValue), Integer.valueOf(fillFocus));
			        gradientProperty.setRotWithShape(false);
					// With fillFocus 50 the stops are reversed when the angle is non-zero and then
					// mirrored, and with -50 they are reversed when the angle is zero. The
					// reversal works in place on modifiedGradientList.
					if (modifiedGradientList != null) {
						//mirror gradient
						if (fillFocus == 50) {
							if (rotateValue != 0) // mirror : reverse color
								GradientUtils.reverseStops(modifiedGradientList); 
							gradientProperty.setColorList(GradientUtils.mirrorStops(modifiedGradientList));
						}
						else if (fillFocus == -50) {
							if (rotateValue == 0)
								GradientUtils.reverseStops(modifiedGradientList);
							gradientProperty.setColorList(GradientUtils.mirrorStops(modifiedGradientList));
						} else {
			        		gradientProperty.setColorList(modifiedGradientList);
			    		}
					} else {
						// Without a list, GradientUtils.createStops builds the stops from the two
						// fill colours, the focus and the angle.
						gradientProperty.setColorList(GradientUtils.createStops(fillFormat, fillFocus, rotateValue));
					}
				}
	    	
				if (shapeImpl != null) {
	        		// Every gradient's colour list goes last through applyTint, using the two fill
	        		// doubles from 386 and 388.
	        		gradientProperty.setColorList(GradientUtils.applyTint(gradientProperty.colorList,
	        				fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_0), 
	        				fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_1)));
				}
				fillFormat.setGradient(gradientProperty);
	    	}
			// The fill format is attached whenever anything fill-related was read, whether or not
			// it is a gradient.
			shapeImpl.setOwnObjectProperty(IShape.FILL_FORMAT, fillFormat);
		}
        
    	if(!lineFormat.isEmpty()) {
    		shapeImpl.setOwnObjectProperty(IShape.LINE_FORMAT, lineFormat);
    	}
    	
    	if(!shadowFormat.isEmpty()) {
    		shapeImpl.setOwnObjectProperty(IShape.SHADOW_FORMAT, shadowFormat);
    	}
    	
    	if(!blipFormat.isEmpty()) {
    		shapeImpl.setOwnObjectProperty(IShape.BLIP_FORMAT, blipFormat);
    	}
    	
    	if(!textFormat.isEmpty()) {
    		shapeImpl.setOwnObjectProperty(IShape.TEXT_FORMAT, textFormat);
    	}
    	
    	if(!geoTextFormat.isEmpty()) {
    		shapeImpl.setOwnObjectProperty(IShape.GEOTEXT_FORMAT, geoTextFormat);
    	}
    	
    	// vmlData is attached only when at least one raw value was stored.
    	if ( vmlData.size() > 0 ) {
            shapeImpl.setOwnObjectProperty(IShape.EXTRA_PROPERTIES, vmlData);
        }

    	return mustBeVml;
    }
    
    /**
     * Forwards to convertAdjustValues unchanged.
     */
    private static void setMeasuredAdustValue(int shapeType, TextBodyProperties textBody, int[] adjustTo) {
    		convertAdjustValues(shapeType, textBody, adjustTo);
    }
    
    private static void setMeasured3DModel(TextBodyProperties textBody, HashMap vals) {
    		// has3DEffects is true while 718 and 719 keep their defaults of 32768 and -32768, so
    		// the 3D model is written only when the record changed either value.
    		if(!has3DEffects(vals)) {
    			// Every key read below is seeded by setDefault3DModel, so the casts and unboxing
    			// always find a value.
    			double depth = ((Integer)vals.get(645)).intValue();
    			// the depth is converted from EMU to points
    			switch(3) {
    			case 0:
    				depth = depth * 20.0 * 96.0;
    				break;
    			case 1:
    				depth = depth * 20.0 * 96.0 * 0.39357682619647355;
    				break;
    			case 3:
    				depth = depth * 20.0 / 12700.0;
    				break;
    			case 4:
    				depth *= 20.0;
    				break;
    			default:
    				break;
    			}
    			switch(4) {
    			case 0:	depth /= 1920.0;			break;
    			case 1:	depth /= 755.6675062972292;	break;
    			case 3:	depth = depth * 12700.0 / 20.0;	break;
    			case 4:	depth /= 20.0;	break;
	    		default: break;
    			}
    			
    			// Rounding to whole units drops any remainder: 460000 gives 36.22, which rounds to
    			// 36 and becomes 457200 again.
    			long lDepth = (int) Math.round(depth) * 12700L;
    			
    			textBody.getShape3D().setShapeLongKeyA(Long.valueOf(lDepth));
    			// The colour from 647 is rebuilt as an RGB int by covertColor4BinaryFormat before
    			// it is wrapped in MSOColor.
    			MSOColor extrusionColor = new MSOColor(covertColor4BinaryFormat((Integer)vals.get(647)));
    			textBody.getShape3D().setColor(extrusionColor);
    		
				int rotX = (Integer)vals.get(704);
				int rotY = (Integer)vals.get(705);
				if(rotX != 0 || rotY != 0){
					// Both angles are written only when either one is non-zero. The whole part is
					// the signed low byte of the high word, plus the signed lowest byte over
					// 65536; 360 is added, removed again if reached, and the result is scaled by
					// 60000. For example, 0x001E0000 gives 390, then 30, then 1800000.
					float rotXt = (byte) (rotX >> 16) + (byte) rotX / 65536.0F + 360.0F;
					// 360 이상인 경우에는 360을 빼준다.
					int rotation = Math.round((rotXt >= 360.0F ? rotXt - 360.0F : rotXt) * 60000.0F);
					
					textBody.getScene3D().setSceneIntKeyB(rotation);

					// Y is taken from 360, so the same 30 gives 330 and 19800000.
					float rotYt = 360.0F - ((byte) (rotY >> 16) + (byte) rotY / 65536.0F);
					// 360 이상인 경우에는 360을 빼준다.
					rotation = Math.round((rotYt >= 360.0F ? rotYt - 360.0F : rotYt) * 60000.0F);
						
					textBody.getScene3D().setSceneIntKeyC(rotation);
				}
				
				Integer lightleverint = (Integer)vals.get(722);
				String lightLeverStr = null;
				// 722 picks one of three lighting names for the values 20000, 10000 and 4000. Any
				// other value leaves the name null, and null is still stored.
				if (lightleverint.intValue() == 20000) {
		    	    lightLeverStr = "legacy" + "Flat" + "2";
		        } else if (lightleverint.intValue() == 10000) {
		    	    lightLeverStr = "legacy" + "Normal" + "2";
		        } else if (lightleverint.intValue() == 4000) {
		    	    lightLeverStr = "legacy" + "Harsh" + "2";
		        }
				textBody.getScene3D().setSceneObjectKeyA(lightLeverStr);

				Integer latitude = (Integer) vals.get(723);
				Integer longitude = (Integer) vals.get(723);
				// getLightDirection picks t, r, b or l from the signs of the two values, with t as
				// the fallback.
				String ligthDirection = getLightDirection(latitude.intValue(), longitude.intValue());
				textBody.getScene3D().setSceneObjectKeyB(ligthDirection);
	    		
				// 3D Effect has a 3D shape element & 3D Scene's camera element.
				int val = (Integer) vals.get(767);

				// 767 left at its default of 22 means no camera preset is written. Otherwise 718
				// and 719 supply the direction suffix: for example, 0x40000 with both at 0 gives
				// legacyPerspectiveFront.
				if (val != 22) {
					String preset = null;

					// Bit 18 with bit 2 gives the Oblique prefix, and bit 18 alone gives
					// Perspective. Without bit 18 the prefix is Oblique whatever bit 2 holds.
					if (((val >> 18) & 1) == 1) {
						if (((val >> 2) & 1) == 1) {
							preset = "legacy" + "Oblique";
						} else {
							preset = "legacy" + "Perspective";
						}
						preset += getCameraPrstDirection(((Integer) vals.get(718)).intValue(), ((Integer) vals.get(719)).intValue());
					} else {
						preset = "legacy" + "Oblique";
						preset += getCameraPrstDirection(((Integer) vals.get(718)).intValue(), ((Integer) vals.get(719)).intValue());
					}
					textBody.getScene3D().setSceneObjectKeyC(preset);
				}
        	}
    }
    
    /**
     * Builds a six-digit hex string with red first and decodes it. Red 0x12, green 0xAB and blue
     * 0x05 give 0x12AB05. A single hex digit is padded with a leading 0.
     */
    private static int covertColor4BinaryFormat(Integer val) {
    	int[] bgr = MSOColor.splitRgb(val.intValue());
        int r = bgr[2];
        int g = bgr[1];
        int b =  bgr[0];
        
        char[] chRR = Integer.toHexString(r).toCharArray();
        char[] chGG = Integer.toHexString(g).toCharArray();
        char[] chBB = Integer.toHexString(b).toCharArray();
        
        char[] tempR = {0,0};
        char[] tempG = {0,0};
        char[] tempB = {0,0};
        
        if (chRR.length == 2) {
        	tempR[1] = chRR[1];
        	tempR[0] = chRR[0];
        } else {
        	tempR[1] = chRR[0];
        	// 0x30 is the character '0'.
        	tempR[0] = 0x30;
        }
        if (chGG.length == 2) {
        	tempG[1] = chGG[1];
        	tempG[0] = chGG[0];
        } else {
        	tempG[1] = chGG[0];
        	tempG[0] = 0x30;
        }
        if (chBB.length == 2) {
        	tempB[1] = chBB[1];
        	tempB[0] = chBB[0];
        } else {
        	tempB[1] = chBB[0];
        	tempB[0] = 0x30;
        }
        
        String strRR = new String(tempR);
        String strGG = new String(tempG);
        String strBB = new String(tempB);
        
        String strColor = strRR + strGG +strBB;
        
        int val2 = Integer.decode("0x" + strColor).intValue();
        return val2;
    }
    
    private static boolean has3DEffects(HashMap vals) {
		return ((Integer)vals.get(718)).intValue() == 32768 && ((Integer)vals.get(719)).intValue() == -32768;
    }
    
    /**
     * The default pair gives TopRight and two zeros give Front. Otherwise the sign of rotY chooses
     * Bottom or Top, followed by the sign of rotZ choosing Right or Left. So rotY 5 with rotZ -5
     * gives BottomLeft, and rotY 5 with rotZ 0 gives Bottom.
     */
    private static String getCameraPrstDirection(int rotZ, int rotY) {
    	String preset = null;
    	if(rotZ == 32768 && rotY == -32768) {
    		preset = ""+"TopRight"; 
    	} else if(rotZ == 0 && rotY == 0) {
    		preset = ""+"Front"; 
    	} else {	
    		StringBuffer sb = new StringBuffer();
    		if(rotY > 0) {
    			sb.append("Bottom");
    		} else if(rotY < 0) {
    			sb.append("Top");
    		}
    		
    		if(rotZ > 0){
    			sb.append("Right");
    		} else if(rotZ < 0){
    			sb.append("Left");
    		}	
    		preset = sb.toString();
    	}
    	return preset;
    }
    
    /**
     * A negative latitude with zero longitude gives t, zero latitude with a negative longitude
     * gives r, a positive latitude with zero longitude gives b, and zero latitude with a positive
     * longitude gives l. Any other combination, including both values non-zero, falls back to t.
     */
    private static String getLightDirection(int latitude, int longitude) {
    	String lightDirection = null;
    	
    	if(latitude < 0 && longitude == 0) {
    		lightDirection = "t";
    	} else if(latitude == 0 && longitude < 0) {
    		lightDirection = "r";
    	} else if(latitude > 0 && longitude == 0) {
    		lightDirection = "b";
    	} else if(latitude == 0  && longitude > 0) {
    		lightDirection = "l";
    	} else {
    		lightDirection = "t"; // default
    	}
    	
    	return lightDirection;
    }
    
    // 아직 상수 값이 정의 되어 있지 않기 때문에 하드코딩한다.
    private static void setDefault3DModel(HashMap vals) {
		// 3d modal
		vals.put(640, 0);
		// Keys are boxed Integers, the same as the boxed pid keys that convertOpt puts and
		// setMeasured3DModel reads.
		vals.put(641, 65536);
		vals.put(645, 457200);
		vals.put(647, 0x100000F7);
		
		// 3D propertiest
		vals.put(703, 1);
		vals.put(704, 0);// x angle
		vals.put(705, 0);// y angle
		vals.put(715, (int) (250000 * 5f));// defalt 1250000
		vals.put(716, (int) (250000 * -5f));// defalt -1250000
		// 718 and 719 start at the exact pair that has3DEffects tests for, so no 3D model is
		// written unless the record changes one of them.
		vals.put(718, 32768);
		vals.put(719, -32768);
		vals.put(720, -8847360); 
		vals.put(722, 20000);
		vals.put(723, 50000);
		vals.put(724, 0);
		vals.put(726, 38000);
		vals.put(727, -50000);
		vals.put(728, 0);
		vals.put(730, 38000);
		
		// 3D Effects	
		vals.put(767, 22);
    }

    /**
     * Reads the high 16 bits as an unsigned whole part and the low 16 bits as a fraction of 65536,
     * so 0x00018000 gives 1 + 32768 / 65536 = 1.5. The whole part is never negative: 0xFFFF0000
     * gives 65535.
     */
    private static float convertFixedPoint(int val) {
    	byte[] temp = {(byte)(val >> 24), (byte)(val >> 16)};
    	byte[] temp1 = {(byte)(val >> 8), (byte)(val)};
    	float v0, v1 = 0;
    	v0 = (temp[0] & 0x000000FF) << 8;
        v0 = v0 + (temp[1] & 0x000000FF);
        v1 = (temp1[0] & 0x000000FF) << 8;
        v1 = v1 + (temp1[1]  & 0x000000FF);
        v1 = v1 / 65536;
        v0 = v0 + v1;
    	return v0;
    }
    
    private static void convertAdjustValues(int shapeType, TextBodyProperties textBody, int[] adjustTo) {
    	int[] adjVals = null;
    	// The shape type's default adjust list comes as a string from PresetShapeGeometry. Without
    	// one, nothing is added to the body.
    	String adjustDefault = PresetShapeGeometry.getAdjustDefault(shapeType);
    	if (adjustDefault != null) {
    		adjVals = VmlParseUtil.parseIntArray(adjustDefault);
    	}
    	String openofficeadjstring = "";
    	
    	if(adjVals != null) {
    		for (int i = 0; i < adjVals.length; i++) {
    			// With one adjust the key stays empty, giving the name adj. With several, they are
    			// numbered from 1 as adj1, adj2 and so on.
    			if (adjVals.length > 1) {
    				openofficeadjstring = String.valueOf(i+1); 
    			}
    			// opt에 값이 없으면 타입의 기본 값을 사용한다.
    			long adjustValue = adjustTo[i];	
        		if (adjustValue == -1L) {
        			adjustValue = adjVals[i];
        		}
        		// The text warp preset name is set once, before the first adjust value is added.
        		if (i == 0) {
        			textBody.setStringValue(getPrstTxWarp(shapeType));
        		}
        		
        		setMesuredAdjustValue4OML(textBody, adjustValue, openofficeadjstring);
        	}    	
    	}    	
    }

    private static void setMesuredAdjustValue4OML(TextBodyProperties textBody,
    		long val, String key) {
		// This is long integer arithmetic, so the division truncates. An adjust of 10800 gives
		// 100000 * 10800 * 462962 / 10^10 = 49999.89..., which is stored as 49999. Results above
		// 10800000 are capped at that value.
		long valEMU = Math.round(100000L * val * 462962L / 10000000000L);
		valEMU = (valEMU <= 10800000L ? valEMU : 10800000L);
		LabelCount count = TextBodyProperties.createTextBodyCreator();
		count.label="adj" + key;
		count.count = Math.round(valEMU);
		// All adjust entries of a body share one list under LIST_VALUE. The list is created on the
		// first call, and entries are appended in adjust order.
		ArrayList list = (ArrayList) textBody.getObjectProperty(TextBodyProperties.LIST_VALUE);
		if (list == null) {
			list = new ArrayList();
			textBody.setListValue(list);
		}	
		list.add(count);
    }
    
    
    /**
     * Maps the word-art shape types handled here to warp preset names. 156 to 159 and 188 share
     * textDoubleWave1, and every other type, including unlisted ones, falls back to textPlain.
     */
    private static String getPrstTxWarp(int typeID) {
    	String result = "";
    	switch(typeID) {
    		case 136:
    			result = "textPlain";
    			break;
    		case 138:
    			result = "textTriangle";
    			break;
    		case 144:
    			result = "textArchUp";
    			break;
    		case 145:
    			result = "textArchDown";
    			break;
    		case 152:
    			result = "textCurveUp";
    			break;
    		case 153:
    			result = "textCurveDown";
    			break;
    		case 154:
    			result = "textCascadeUp";
    			break;
    		case 155:
    			result = "textCascadeDown";
    			break;
    		case 156:
    		case 157:
    		case 158:
    		case 159:
    			result = "textDoubleWave1";
    			break;
    		case 161:
    			result = "textDeflate";
    			break;
    		case 163:
    			result ="textDeflateBottom";
    			break;
    		case 170:
    			result ="textFadeUp";
    			break;
    		case 171:
    			result = "textFadeDown";
    			break;
    		case 172:
    			result ="textSlantUp";
    			break;
    		case 173:
    			result ="textSlantDown";
    			break;
    		case 174:
    			result = "textCanUp";
    			break;
    		case 175:
    			result = "textCanDown";
    			break;
    		case 188:
    			result = "textDoubleWave1";
    			break;
    		default: result ="textPlain";
    	}
    	return result;
    }
    /**
     * The subclass's createBounds decides how the anchor becomes bounds, and the result is stored
     * as BOUNDS.
     */
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
    	ShapeCopyable bounds = createBounds(anchor, shape);
    	((DefaultShape)shape).setOwnObjectProperty(IShape.BOUNDS, bounds);
    }

    public void convertExOpt(MsofbtExOPT opt, IShape shape) {
    	if(opt != null) {
    		// Bit pair 5 of 447 in the extended record is the only value read here. Nothing
    		// happens when the pair is absent or the record is null.
    		int value = BitFlagUtil.bitPairState(OptionReader.getOpt447(opt), 5);
    		if(value != -1) {
    			// With a positive FILL_INT_0, as set from 390 by convertOpt, the flag goes into a
    			// new BlipFormat that holds only that value.
    			if(shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_0) > 0 ) {
    	            BlipFormat dest = new BlipFormat();
    	            dest.setSecondaryBoolean(value == 1);
    	            shape.setBlipFormat(dest);
    			} else if(shape.isDefined(IShape.FILL_FORMAT)) {
    	    		// Otherwise a defined fill is replaced by a new FillFormat that carries only a
    	    		// gradient. The existing gradient object is reused when there is one, with its
    	    		// rotate-with-shape flag set from the bit pair.
    	    		FillFormat dest = new FillFormat();
    	    		GradientProperty gradientProperty = null;
    	    		if(shape.isDefined(IShape.FILL_FORMAT)) {
    	    			gradientProperty	= shape.getFillFormat().getGradient();
    	    		}
    	    		if(gradientProperty == null) {
    	    			gradientProperty = new GradientProperty();
    	    		}
    	    		gradientProperty.setRotWithShape(value == 1);
    	            dest.setGradient(gradientProperty);
    	    		shape.setFillFormat(dest);
    			}
    		}
    	}
    }

    public void convertSplitMenuColors(MsofbtSplitMenuColors splitMenuColors, ShapeStub shape) {
        
    }

    /**
     * opt 레코드로부터 vml에 사용할 패스 정보를 추출한다.
     * @param opt
     * @return
     */
    protected static final ShapePath createPath(MsofbtOPT opt) {
    	// Without the list from 325 there is no path. Otherwise VmlPathBuilder joins both lists
    	// into a path string, which VmlPathParser reads into a VmlPath.
    	RecordList segmList = (RecordList) opt.getComplexValue(325);
        RecordList pathList = (RecordList) opt.getComplexValue(326);
        ShapePath resultPath;

        if (segmList == null) {
            resultPath = null;
        } else {

            String gvmlPathString = VmlPathBuilder.buildPathString(segmList, pathList);
            resultPath = new VmlPath(new VmlPathParser(gvmlPathString));
        }
        return resultPath;
    }

    protected static final Point[] createWrapVertices(MsofbtOPT opt) {
        RecordList verticeList = (RecordList) opt.getComplexValue(899);
        Point[] resultVertices;
        
        if (verticeList == null) {
            resultVertices = null;

        } else {
            // Copies the list's Point entries, in order, into an array of the same size. A missing
            // list gives null.
            resultVertices = new Point[verticeList.size()];
            Iterator it = verticeList.iterator();
            int counter = 0;

            while (it.hasNext()) {
                resultVertices[counter++] = (Point)it.next();
            }
        }
        return resultVertices;
    }

    protected static final Insets createWrapDistance(MsofbtOPT opt) {
        int distanceLeft = (int) opt.getOptValue(900L);
        // A missing value (-1) defaults to OptionReader's left and right defaults, and to 0 for
        // top and bottom. All four are converted with emuToTwips, and Insets takes them in top,
        // left, bottom, right order.
        distanceLeft = (distanceLeft == -1 ? OptionReader.defaultWrapLeft : distanceLeft);
        int distanceTop = (int) opt.getOptValue(901L);
        distanceTop = (distanceTop == -1 ? 0 : distanceTop);
        int distanceRight = (int) opt.getOptValue(902L);
        distanceRight = (distanceRight == -1 ? OptionReader.defaultWrapRight : distanceRight);
        int distanceBottom = (int) opt.getOptValue(903L);
        distanceBottom = (distanceBottom == -1 ? 0 : distanceBottom);

        distanceLeft = UnitConverter.emuToTwips(distanceLeft);
        distanceTop = UnitConverter.emuToTwips(distanceTop);
        distanceRight = UnitConverter.emuToTwips(distanceRight);
        distanceBottom = UnitConverter.emuToTwips(distanceBottom);
        return new Insets(distanceTop, distanceLeft, distanceBottom, distanceRight);

    }

    protected static final RatioBounds createCropBounds(MsofbtOPT opt) {
        // The reads follow the property IDs as written: 258 for left, 256 for top, 259 for right
        // and 257 for bottom. A missing value counts as 0.
        int srcRectLeft = (int) opt.getOptValue(258L);
        double left = ShapeUtil.fixed16ToFloat(srcRectLeft == -1 ? 0 : srcRectLeft);
        int srcRectTop = (int) opt.getOptValue(256L);
        double top = ShapeUtil.fixed16ToFloat(srcRectTop == -1 ? 0 : srcRectTop);
        int srcRectRight = (int) opt.getOptValue(259L);
        double right = ShapeUtil.fixed16ToFloat(srcRectRight == -1 ? 0 : srcRectRight);
        int srcRectBottom = (int) opt.getOptValue(257L);
        double bottom = ShapeUtil.fixed16ToFloat(srcRectBottom == -1 ? 0 : srcRectBottom);
        // Right and bottom are stored as 1 minus their value, so a right value of 0.25 ends the
        // bounds at 0.75.
        return new RatioBounds(left, top, 1.0 - right, 1.0 - bottom);
    }

    protected static final List createGradientColors(MsofbtOPT opt) {
        List result;
        MsoPointArray pointArray =
            (MsoPointArray) opt.getComplexValue(407);

        // Null for a missing or empty array. Otherwise each point's x is a colour and its y a
        // fixed-point position, kept in array order.
        if (pointArray == null || pointArray.isEmpty()) {
            result = null;

        } else {
            result = new ArrayList(pointArray.size());
            for (int i = 0; i < pointArray.size(); i++) {

                Point p = (Point) pointArray.getElement(i);
                MSOColor color = new MSOColor(p.x);
                double val = ShapeUtil.fixed16ToFloat(p.y);

                result.add(i, new GradientColorElement(color, val));
            }
        }
        return result;
    }

    protected static final RatioBounds createFocusBounds(MsofbtOPT opt) {
        int srcRectLeft = (int) opt.getOptValue(397L);
        double left = ShapeUtil.fixed16ToFloat(srcRectLeft == -1 ? 0 : srcRectLeft);
        int srcRectTop = (int) opt.getOptValue(398L);
        double top = ShapeUtil.fixed16ToFloat(srcRectTop == -1 ? 0 : srcRectTop);
        int srcRectRight = (int) opt.getOptValue(399L);
        double right = ShapeUtil.fixed16ToFloat(srcRectRight == -1 ? 0 : srcRectRight);
        int srcRectBottom = (int) opt.getOptValue(400L);
        double bottom = ShapeUtil.fixed16ToFloat(srcRectBottom == -1 ? 0 : srcRectBottom);
        // Unlike createCropBounds, the four values are stored as read, without subtracting any
        // from 1.
        return new RatioBounds(left, top, right, bottom);
    }

    protected static final CoordinateSpace createCoordSpace(MsofbtOPT opt) {

        int coordLeft = (int) opt.getOptValue(320L);
        coordLeft = coordLeft == -1 ? 0 : coordLeft;
        int coordTop = (int) opt.getOptValue(321L);
        coordTop = coordTop == -1 ? 0 : coordTop;
        int coordWidth = (int) opt.getOptValue(322L);
        // A missing width or height defaults to 21600, and a missing left or top to 0.
        coordWidth = coordWidth == -1 ? 21600 : coordWidth;
        int coordHeight = (int) opt.getOptValue(323L);
        coordHeight = coordHeight == -1 ? 21600 : coordHeight;

        return new CoordinateSpace(coordLeft, coordTop, coordWidth, coordHeight);

    }

    /**
     * blip를 이미지 보드정보를 추출한다.
     * @param imageBlip 이미지 바이너리 데이터를 가진 레코드
     * @return 이미지 정보객체. 만들 수 없으면 null.
     */
    protected static final TFPicture createPictureBoard(MsofbtBlip imageBlip, DocumentSession session) {
		TFPicture pictureBoard = null;
        // Returns null for a missing blip or for empty image data.
        if (imageBlip != null && imageBlip.getImageData() != null && imageBlip.getImageData().length() > 0L) {
			try {
				RoBinary imagedata = imageBlip.getImageData();
				// Types 10, 2 and 7 are inflated only when the first byte is 'x'. Other data is
				// wrapped in a TFPicture as it is.
				int imageType = imageBlip.getImageType();
				// 압축된 메타파일 데이터는 풀어서 사용한다.
				if ((imageType == 10
						|| imageType == 2
						|| imageType == 7)
						&& imagedata.byteAt(0) == 'x') {
					imagedata = ImageInflater.inflate(imagedata, null, session);
				}
				pictureBoard = new TFPicture(imagedata, imageType);
			} catch (Throwable e) {
				// Any Throwable, including errors, is printed and leaves the result null.
				e.printStackTrace();
			}
		}
		return pictureBoard;
    }

	/**
	 * Supplied by subclasses, which fill the shape from the given record.
	 */
	public abstract void convertTextbox(MRecord record, IShape shape);

	public abstract void convertData(MRecord record, IShape shape);

	/**
	 * Supplied by subclasses, which receive the child anchor and the parent anchor together.
	 */
	public abstract void convertChildBounds(IShape shape, 
			ShapeCopyable childAnchor, ShapeCopyable parentAnchor);

	/**
	 * Used by convertAnchor; each subclass decides the bounds it builds from the anchor.
	 */
	public abstract ShapeCopyable createBounds(MsofbtAnchor anchor, 
			IShape shape);

	/**
	 * The group counts as a diagram when its first child container's sp record is persistent and
	 * its option record holds property 1280. As elsewhere in this class, -1 from getOptValue is
	 * treated as absent.
	 */
	public boolean isDiagram(MContainer container) {
		MContainer shapeContainer = (MContainer) container.getChildren()[0];
		MsofbtSp mSp = (MsofbtSp) shapeContainer.findChildByType(61450);
		MsofbtOPT mOpt = (MsofbtOPT) shapeContainer.findChildByType(61730);
		return mSp.isPersistent()
				&& mOpt != null
				&& mOpt.getOptValue(1280L) != -1L;
	}
}
