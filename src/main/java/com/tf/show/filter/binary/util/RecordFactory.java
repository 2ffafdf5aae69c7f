/*
 * Builds empty record objects for a numeric record type, and separately rewrites ids by their top
 * byte. createRecord first asks the header factory in com.tf.show.util for a header for the type,
 * then picks the record class for that type and wraps the header in it. Atoms whose payload has
 * one set size get that length at once, and a few types also get their header version changed.
 * Types not listed fall through to a generic container or atom, chosen by the header's own
 * container flag. Both methods are static and share no state, so they can be called in any order.
 */
package com.tf.show.filter.binary.util;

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
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;

/**
 * Keeps no fields; each call to createRecord returns a new record object built around a new
 * header.
 */
public final class RecordFactory {

	/**
	 * Creates an empty record for the given record type. Atoms of a fixed size
	 * get that length set; unknown types become a container or an atom
	 * depending on the header.
	 *
	 * @param recType the record type
	 * @return the new record
	 */
	public static final MRecord createRecord(final int recType) {
		// The header is built before the switch because every branch wraps this same object, and
		// the default branch reads its container flag to choose the record class.
		MHeader header = com.tf.show.util.RecordFactory.createHeader(recType);
		switch (recType) {
			case 1000: {
				return new Document(header);
			}
			case 1001: {
				MRecord atom = new DocumentAtom(header);
				// Atoms with a set payload size get their length preset here. Types with variable
				// payloads, such as 1009, 4000 or 4001, keep whatever length createHeader gave the
				// header.
				atom.setRecLen(40L);
				return atom;
			}
			case 1002: {
				// Type 1002 has no dedicated class, so it becomes a plain atom, and no length is
				// preset.
				return new MAtom(header);
			}
			case 1007: {
				MRecord atom = new SlideAtom(header);
				atom.setRecLen(24L);
				return atom;
			}
			case 1009: {
				return new NotesAtom(header);
			}
			case 1011: {
				return new SlidePersistAtom(header);
			}
			case 1015: {
				MRecord atom = new SSlideLayoutAtom(header);
				return atom;
			}
			case 1016:
				return new MainMaster(header);
			case 1017: {
				return new SSlideInfoAtom(header);
			}
			case 1019: {
				MRecord guide = new GuideAtom(header);
				return guide;
			}
			case 1021: {
				return new ViewInfoAtom(header);
			}
			case 1022: {
				return new SlideViewInfoAtom(header);
			}
			case 1025: {
				MRecord atom = new SSDocInfoAtom(header);
				// The version is changed from whatever createHeader gave it to 1 before the
				// 80-byte length is set, so both values on this atom come from this branch.
				atom.getHeader().setRecVer(1);
				atom.setRecLen(80L);
				return atom;
			}
			case 1033: {
				return new ExObjList(header);
			}
			case 1034: {
				MRecord atom = new ExObjListAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 1042: {
				return new NamedShowSlides(header);
			}
			case 2005: {
				return new FontCollection(header);
			}
			case 2020: {
				// This type and several others (2022, 4055, 4057, 4101, 4103, 4109, 5000, 12000
				// and 12004) are mapped to a plain container here. The default branch is not used
				// for them, so the header's container flag does not decide their class.
				return new MContainer(header);
			}
			case 2021: {
				MRecord atom = new SoundCollAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 2022: {
				return new MContainer(header);
			}
			case 2023: {
				return new SoundData(header);
			}
			case 2032: {
				MRecord atom = new ColorSchemeAtom(header);
				atom.setRecLen(32L);
				return atom;
			}
			case 2041: {
				return new ImageBulletDataAtom(header);
			}
			case 3009: {
				MRecord atom = new ExObjRefAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 3011: {
				return new OEPlaceholderAtom(header);
			}
			case 3035: {
				// Type 3035 has no dedicated class but still gets a one-byte length, unlike the
				// other plain atoms in this switch.
				MRecord atom = new MAtom(header);
				atom.setRecLen(1L);
				return atom;
			}
			case 3998: {
				MRecord atom = new OutlineTextRefAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 3999: {
				MRecord atom = new TextHeaderAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4000: {
				return new TextCharsAtom(header);
			}
			case 4001: {
				MRecord atom = new StyleTextPropAtom(header);
				return atom;
			}
			case 4002: {
				MRecord atom = new BaseTextPropAtom(header);
				return atom;
			}
			case 4003: {
				return new MAtom(header);
			}
			case 4008: {
				MRecord atom = new TextBytesAtom(header);
				return atom;
			}
			case 4012: {
				MRecord atom = new ExBulletInfoAtom(header);
				return atom;
			}
			case 4013: {
				return new MAtom(header);
			}
			case 4015: {
				MRecord atom = new OEExInfoAtom(header);
				return atom;
			}
			case 4023: {
				MRecord font = new FontEntityAtom(header);
				font.setRecLen(68L);
				return font;
			}
			case 4026: {
				return new CString(header);
			}
			case 4051: {
				MRecord atom = new ExHyperlinkAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4055: {
				return new MContainer(header);
			}
			case 4056: {
				MRecord atom = new SlideNumberMCAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4057: {
				return new MContainer(header);
			}
			case 4058: {
				MRecord atom = new HeadersFootersAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4063: {
				MRecord atom = new TxInteractiveInfoAtom(header);
				atom.setRecLen(8L);
				return atom;
			}
			case 4080: {
				return new SlideListWithText(header);
			}
			case 4081: {
				MRecord atom = new AnimationInfoAtom(header);
				atom.setRecLen(28L);
				return atom;
			}
			case 4083: {
				MRecord atom = new InteractiveInfoAtom(header);
				atom.setRecLen(16L);
				return atom;
			}
			case 4085: {
				MRecord atom = new UserEditAtom(header);
				return atom;
			}
			case 4086: {
				MRecord atom = new CurrentUserAtom(header);
				return atom;
			}
			case 4087: {
				MRecord atom = new DateTimeMCAtom(header);
				atom.setRecLen(8L);
				return atom;
			}
			case 4088: {
				MRecord atom = new GenericDateMCAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4089: {
				MRecord atom = new HeaderMCAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4090: {
				MRecord atom = new FooterMCAtom(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 4100: {
				MRecord atom = new ExMediaAtom(header);
				atom.setRecLen(8L);
				return atom;
			}
			case 4101: {
				return new MContainer(header);
			}
			case 4103: {
				return new MContainer(header);
			}
			case 4109: {
				return new MContainer(header);
			}
			case 4115: {
				MRecord atom = new ExWavAudioEmbeddedAtom(header);
				atom.setRecLen(8L);
				return atom;
			}
			case 4117: {
				MRecord atom = new RTFDateTimeMCAtom(header);
				atom.setRecLen(132L);
				return atom;
			}
			case 4120: {
				MRecord atom = new ExHyperlinkFlags(header);
				atom.setRecLen(4L);
				return atom;
			}
			case 5000: {
				return new MContainer(header);
			}
			case 5002: {
				return new ProgBinaryTag(header);
			}
			case 5003: {
				return new BinaryTagData(header);
			}
			case 6002: {
				return new PersistPtrIncrementalBlock(header);
			}
			case 12000: {
				return new MContainer(header);
			}
			case 12001: {
				MRecord atom = new CommentAtom(header);
				atom.setRecLen(28L);
				return atom;
			}
			case 12004: {
				return new MContainer(header);
			}
			case 12005: {
				MRecord atom = new CommentIndexAtom(header);
				atom.setRecLen(8L);
				return atom;
			}
			case 61446: {
				return new MsofbtDgg(header);
			}
			case 61447: {
				MRecord bseRec = new MsofbtBSE(header);
				// BSE records get header version 2 but no preset length, so their length stays as
				// createHeader set it.
				bseRec.getHeader().setRecVer(2);
				return bseRec;
			}
			case 61448: {
				MRecord dgRec = new MsofbtDg(header);
				dgRec.setRecLen(8L);
				return dgRec;
			}
			case 61449: {
				MsofbtSpgr spgr = new MsofbtSpgr(header);
				// setVersionAndInstance writes both version 1 and instance 0 on the group header,
				// and then the 16-byte length is set.
				spgr.setVersionAndInstance(1, 0);
				spgr.setRecLen(16L);
				return spgr;
			}
			case 61450: {
				MsofbtSp sp = new MsofbtSp(header);
				sp.setRecLen(8L);
				return sp;
			}
			case 61453: {
				return new MsofbtClientTextbox(header);
			}
			case 61455: {
				MsofbtChildAnchor anchor = new MsofbtChildAnchor(header);
				anchor.setRecLen(16L);
				return anchor;
			}
			case 61456: {
				MsofbtClientAnchor anchor = new MsofbtClientAnchor(header);
				anchor.setRecLen(8L);
				return anchor;
			}
			case 61457: {
				return new MsofbtClientData(header);
			}
			case 61458: {
				MRecord rule = new MsofbtConnectorRule(header);
				rule.setRecLen(24L);
				return rule;
			}
			case 61460: {
				MRecord rule = new MsofbtArcRule(header);
				rule.setRecLen(8L);
				return rule;
			}

			// Any type not listed above ends here, so its class depends only on how createHeader
			// set the container flag. A type with that flag set becomes an MContainer; any other
			// becomes an MAtom with no preset length.
			default:
				if (header.isContainer()) {
					return new MContainer(header);
				} else {
					return new MAtom(header);
				}
		}
	}

	/**
	 * Normalizes an id. If its top byte is 254 the lower 24 bits are kept;
	 * otherwise the top byte is combined with 0x08000000.
	 *
	 * @param id the id to normalize
	 * @return the normalized id
	 */
	public static final long normalizeId(final long id) {

		// The test reads bits 24 to 31, that is, the top byte of the low 32 bits. The mask is
		// 0x00FFFFFF, so only the low 24 bits are kept. Example: 0xFE001234 has top byte 0xFE
		// (254), so the result is 0x00001234. Bits above bit 31 of the long never reach the
		// result.
		if (((id >> 24) & 0xff) == 254) {
			return (0x000000ff << 16 | 0x0000ffff) & id;
		} else {
			// Here the low 24 bits are dropped, and only the top byte is kept and ORed with
			// 0x08000000. Example: 0x12345678 has top byte 0x12, so the result is 0x08000012. The
			// shift binds tighter than the AND, so the byte is masked after shifting. Because of
			// the 0xff mask, the sign bits brought in by >> on a negative id never show in the
			// result.
			return (id >> 24 & 0xff) | 0x08000000;
		}
	}

}
