/*
 * Reads a .rels entry out of a cached zip archive with a pooled SAX parser and builds a
 * Relationships keyed by Id. parse creates a fresh Relationships in the shared field, and the SAX
 * callbacks then fill it as each Relationship element arrives, so one parser instance must not run
 * two parses at the same time. Backslashes in each Type and Target become forward slashes. An
 * element whose mode, type and target equal an earlier entry reuses that entry's object under the
 * new Id.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;
import com.seltatec.io.IoUtil;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;

import lombok.SneakyThrows;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * this class will parse a .rels file and creates Relationships object from that
 * content
 */
public final class RelationshipParser extends DefaultHandler {

	/**
	 * Replaced at the start of every parse call and filled by startElement while the parse runs.
	 */
	private Relationships relationships;

	public RelationshipParser () {
		super();
	}
	
	/**
	 * parse a .rels file at the given location of a zip file.
	 * 
	 * @param zipFile
	 * @param location
	 *            a .rels file location
	 * @return Relationships
	 */
	@SneakyThrows
	public final Relationships parse(final CachedZipFile zipFile, final String location) {

		relationships = new Relationships(new URI(location));
		InputStream inputStream = null;

		try {
			inputStream = zipFile.getInputStream(location);

			// When no stream is returned, the result holds no relationships rather than failing.
			if (inputStream != null) {
				final SAXParser parser = SAXParserPool.acquire();
				parser.parse(inputStream, this);
				SAXParserPool.release(parser);
			}
			
		} finally {
			IoUtil.closeQuietly(inputStream);
		}

		return relationships;
	}

	/**
	 * Receive notification of the start of an element.
	 *
	 */
	@Override
	public final void startElement (
			final String uri,
			final String localName,
			final String qName,
			final Attributes attributes) {

		// Only Relationship elements are handled, matched on localName; all other elements are
		// ignored.
		if (localName.equals("Relationship")) {

			final String id = attributes.getValue("Id");
			final String type = attributes.getValue("Type");
			final String target = attributes.getValue("Target");

			String targetMode = attributes.getValue("TargetMode");

			// An absent or empty TargetMode counts as Internal.
			if (targetMode == null || targetMode.equals("")) {
				targetMode = "Internal";
			}
			
			try {
				// ID가 중복되는지 먼져 확인한다.
				if (this.relationships.byId.containsKey(id)) {
					throw new DuplicatedRelationshipIdException();
				}
				
				// 일단 타입과 타겟을 제작한다.
				final String typeString = type.replaceAll("\\\\", "/");
				final String targetString = target.replaceAll("\\\\", "/");

				ST_TargetMode targetModeVal;
				// Any text other than the exact External toString value, including case variants,
				// maps to Internal.
				if (targetMode != null && targetMode.equals(ST_TargetMode.External.toString())) {
					targetModeVal = ST_TargetMode.External;
				} else {
					targetModeVal = ST_TargetMode.Internal;
				}

				// 이미 같은 것이 저장되어 있다면, 스킵한다.
				boolean exist = false;
				for (final Iterator i=this.relationships.byId.values().iterator(); i.hasNext();) {
					final Relationship prev = (Relationship)i.next();
					
					// 타입과 타겟을 비교해 본다.
					if (prev.targetMode.equals(targetModeVal) 
							&& prev.typeString.equals(typeString)
							&& prev.targetString.equals(targetString)) {
						
						// Example: if rId1 and rId5 have the same mode, type and target, both keys
						// map to one shared object, and its id field stays rId1.
						this.relationships.byId.put(id, prev);

						exist = true;
						break;
					}
				}
				
				if (!exist) {
					try {
						final Relationship rel = new Relationship(id, new URI(typeString), new URI(targetString), targetModeVal);
						this.relationships.byId.put(id, rel);
						
					} catch (final URISyntaxException e) {
						// A Type or Target that is not a valid URI is reported, and the element is
						// left out of the map.
						e.printStackTrace();
					}
				}
				
			} catch (final DuplicatedRelationshipIdException e) {
				e.printStackTrace();
			}
		}
	}
}
