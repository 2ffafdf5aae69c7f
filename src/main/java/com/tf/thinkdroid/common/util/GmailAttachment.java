package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

public final class GmailAttachment {

	private static final String[] PATH_SEGMENT_KEYS = new String[]{
			"messages", "account", "messageId", "attachments", "partId", "rendition", "saveToSd"};

	private ContentResolver resolver;

	private Uri uri;

	private Uri queryUri;

	private AbstractMap attachmentInfo;

	/**
	 * Stays -1 until loadAttachmentInfo parses the _size string from the first cursor row.
	 */
	private int size = -1;

	private long lastModified = -1;

	AbstractMap pathSegments;

	private boolean infoLoaded;

	long sentinelOffset = -1;

	private GmailAttachment(ContentResolver resolver, Uri uri, AbstractMap pathSegments, Uri queryUri) {
		this.resolver = resolver;
		this.uri = uri;
		this.pathSegments = pathSegments;
		this.queryUri = queryUri;
		attachmentInfo = new HashMap();
	}


	public static GmailAttachment fromUri(ContentResolver resolver, Uri uri) {
		if (!isGmailAttachmentUri(uri)) {
			throw new IllegalArgumentException("not a gmail attachment uri: " + uri);
		}
		Uri queryUri = null;
		AbstractMap pathSegments = new HashMap();
		fillPathSegments(pathSegments, uri);
		String account = (String) pathSegments.get("account");
		String messageId = (String) pathSegments.get("messageId");
		if (account != null && messageId != null) {
			StringBuilder buf = new StringBuilder("content://gmail-ls/messages");
			buf.append('/').append(account);
			buf.append('/').append(messageId);
			queryUri = Uri.parse(buf.toString());
		}
		if (queryUri == null) {
			throw new IllegalArgumentException("failed to make query from: " + uri);
		}

		return new GmailAttachment(resolver, uri, pathSegments, queryUri);
	}

	/**
	 * Pairs segments with PATH_SEGMENT_KEYS by position: segment 0 goes under "messages", segment
	 * 1 under "account", and so on. Segments past the seventh are dropped, and keys with no
	 * segment are left absent.
	 */
	private static void fillPathSegments(AbstractMap pathSegments, Uri uri) {
		List segments = uri.getPathSegments();
		int max = segments.size();

		for (int i = 0; i < max; i++) {
			if (i >= PATH_SEGMENT_KEYS.length) {
				break;
			}
			pathSegments.put(PATH_SEGMENT_KEYS[i], segments.get(i));
		}
	}


	public static boolean isGmailAttachmentUri(Uri uri) {
		if (uri != null && uri.getScheme().equals("content") && uri.getHost().equals("gmail-ls")) {
			return true;
		}
		return false;
	}

	void ensureInfoLoaded() {
		if (!infoLoaded) {
			infoLoaded = loadAttachmentInfo();
		}
	}


	/**
	 * Queries the attachment URI itself, not queryUri, and reads only the first row. It returns
	 * true whenever it does not throw, even for a null cursor or an empty result, so
	 * ensureInfoLoaded never repeats the query.
	 */
	private boolean loadAttachmentInfo() {
		String[] projection = new String[]{"_display_name", "_size"};

		Cursor result = resolver.query(uri, projection, null, null, null);
		if (result != null) {
			AbstractMap attachmentInfo = this.attachmentInfo;

			try {
				if (result.moveToFirst()) {
					int column = result.getColumnIndex("_display_name");
					String name = result.getString(column);
					column = result.getColumnIndex("_size");
					String string = result.getString(column);
					attachmentInfo.put("name", name);
					attachmentInfo.put("size", string);
					size = Integer.parseInt((String) attachmentInfo.get("size"));
				}
			} finally {
				result.close();
			}
		}
		return true;
	}

	@Override
	public final String toString() {
		ensureInfoLoaded();
		StringBuilder sb = new StringBuilder();
		sb.append("uri=").append(uri.toString());
		sb.append(", query=").append(queryUri.toString());
		sb.append(", attachmentInfo=").append(attachmentInfo.toString());
		return sb.toString();
	}
}
