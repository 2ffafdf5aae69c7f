/*
 * Builds empty binary presentation and drawing records from a numeric record type. createRecord
 * first calls createHeader, which fixes the header's version for known types. It then picks the
 * record class for the type and, for fixed-size atoms, sets the body length. Every type sent to
 * MContainer here also gets version 0x0F in createHeader. Types with no case fall back to
 * MContainer or MAtom according to header.isContainer(), so for them the header built by
 * createHeader decides the class.
 */
package com.tf.show.util;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

public final class RecordFactory {

    /**
     * The header must exist before the switch: every record class takes it in its constructor, and
     * the default branch inspects it.
     */
    public static final MRecord createRecord(int recordType) {

    	MHeader header = createHeader(recordType);

		MRecord record;
		switch (recordType) {
		// 1002, 4003 and 4013 are pinned to MAtom explicitly, so they never become containers
		// whatever their header reports.
		case 1002:
			record = new MAtom(header);
			break;
		case 1017:
			record = new SSlideInfoAtom(header);
			break;
		case 1025:
			record = new SSDocInfoAtom(header);
			// Fixed-size atoms get their body length here; cases without setRecLen keep the length
			// the header was created with.
			record.setRecLen(80);
			break;
		case 2005:
			record = new FontCollection(header);
			break;
		case 2020:
			record = new MContainer(header);
			break;
		case 2022:
			record = new MContainer(header);
			break;
		case 3009:
			record = new ExObjRefAtom(header);
			record.setRecLen(4);
			break;
		case 4003:
			record = new MAtom(header);
			break;
		case 4012:
			record = new ExBulletInfoAtom(header);
			break;
		case 4013:
			record = new MAtom(header);
			break;
		case 4015:
			record = new OEExInfoAtom(header);
			break;
		case 4023:
			record = new FontEntityAtom(header);
			record.setRecLen(68);
			break;
		case 4026:
			record = new CString(header);
			break;
		case 4055:
			record = new MContainer(header);
			break;
		case 4057:
			record = new MContainer(header);
			break;
		case 4058:
			record = new HeadersFootersAtom(header);
			record.setRecLen(4);
			break;
		case 4081:
			record = new AnimationInfoAtom(header);
			record.setRecLen(28);
			break;
		case 4083:
			record = new InteractiveInfoAtom(header);
			record.setRecLen(16);
			break;
		case 4087:
			record = new DateTimeMCAtom(header);
			record.setRecLen(8);
			break;
		case 4101:
			record = new MContainer(header);
			break;
		case 4103:
			record = new MContainer(header);
			break;
		case 4109:
			record = new MContainer(header);
			break;
		case 5000:
			record = new MContainer(header);
			break;
		case 5002:
			record = new ProgBinaryTag(header);
			break;
		case 5003:
			record = new BinaryTagData(header);
			break;

		case 61446:
			record = new MsofbtDgg(header);
			break;
		case 61447:
			record = new MsofbtBSE(header);
			// 61447 has no case in createHeader, so its version is set afterwards through the
			// record's header.
			record.getHeader().setRecVer(2);
			break;
		case 61448:
			record = new MsofbtDg(header);
			record.setRecLen(8);
			break;
		case 61449:
			record = new MsofbtSpgr(header);
			record.setRecLen(16);
			break;
		case 61450:
			record = new MsofbtSp(header);
			record.setRecLen(8);
			break;
		case 61455:
			record = new MsofbtChildAnchor(header);
			record.setRecLen(16);
			break;
		case 61456:
			record = new MsofbtClientAnchor(header);
			record.setRecLen(8);
			break;
		case 61458:
			record = new MsofbtConnectorRule(header);
			record.setRecLen(24);
			break;
		case 61460:
			record = new MsofbtArcRule(header);
			record.setRecLen(8);
			break;
		default:
			// For example 1000 has no case above but gets version 0x0F in createHeader, and 1034
			// also lands here with version 0x00.
			if (header.isContainer()) {
				record = new MContainer(header);
			} else {
				record = new MAtom(header);
			}
		}
		return record;
    }
    
	/**
	 * Listed types get version 0x0F or 0x00; any other type keeps the version the MHeader
	 * constructor gave it. It can be called alone, without building a record.
	 */
	public static final MHeader createHeader(int recordType) {
		MHeader header = new MHeader(0, recordType, 0);
		switch (recordType) {
		case 1000:
		case 1004:
		case 1006:
		case 1008:
		case 1010:
		case 1014:
		case 1016:
		case 1018:
		case 1020:
		case 1023:
		case 1028:
		case 1031:
		case 1032:
		case 1033:
		case 1035:
		case 1036:
		case 1040:
		case 1041:
		case 1043:
		case 1044:
		case 2000:
		case 2005:
		case 2020:
		case 2022:
		case 2026:
		case 2028:
		case 2040:
		case 4014:
		case 4040:
		case 4041:
		case 4044:
		case 4046:
		case 4055:
		case 4057:
		case 4068:
		case 4080:
		case 4082:
		case 4084:
		case 4101:
		case 4103:
		case 4109:
		case 4111:
		case 4116:
		case 5000:
		case 5002:
		case 6000:
		case 12000:
		case 12004:
		case 61440:
		case 61441:
		case 61442:
		case 61443:
		case 61444:
		case 61445:
		case 61452:
		case 61453:
		case 61457:
			// 2005 and 5002 are in this group, yet createRecord builds them as FontCollection and
			// ProgBinaryTag rather than MContainer.
			header.setRecVer(0x0F);
			break;
		case 1034:
		case 1042:
		case 2021:
		case 2023:
		case 3009:
		case 4051:
		case 4056:
		case 4058:
		case 4063:
		case 4083:
		case 4088:
		case 4089:
		case 4090:
		case 4100:
		case 4115:
		case 4120:
		case 5003:
		case 12001:
		case 12005:
			// 3009, 4058, 4083 and 5003 in this group also get typed atom classes in createRecord.
			header.setRecVer(0x00);
			break;
		default:
			break;
		}
		return header;
	}
   
}
