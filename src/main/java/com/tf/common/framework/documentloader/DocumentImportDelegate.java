package com.tf.common.framework.documentloader;

import com.tf.common.api.Resettable;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.List;

/**
 * DocumentImporter가 문서를 로딩할 때 사용하는 문서 종류별 구현을 제공한다.
 * 
 */
public interface DocumentImportDelegate {

	/**
	 * 읽어들인 binary로부터 실제 문서의 형태를 반환한다.<br>
	 * 
	 * @param path
	 * @param binary
	 * @param session
	 * @return
	 */
	public int resolveFlag(String path, RoBinary binary, DocumentSession session);

	/**
	 * The returned attributes become the context's import hint; "dialogCancelEvent" signals a
	 * cancel.
	 */
	public ContextAttributes createDocumentContext(RoBinary binary, int type);

	public DocumentImportResult createImportResult(Resettable state, int type);

	public DocumentImportResult importDocumentImpl(Resettable state, String path, int type);

	public List getImportListeners();

	public List getAdditionalListeners();

	/**
	 * Used as the format flag for new documents; with a path, resolveFlag replaces it.
	 */
	public int getDocumentType();
	
	/**
	 * May receive null or blank when creating a new document.
	 */
	public String createSession(String optionalPath);
	
	Resettable createEmptyDocument();
}
