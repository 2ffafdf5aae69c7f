package com.tf.thinkdroid.show;

import com.tf.common.ClassLoaderHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.tf.show.filter.ExtraFilter;
import com.seltatec.io.DocumentSession;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds the element list for the current show document, choosing a text filter by the document's
 * import filter code.
 */
public final class FilterFactory {

	/**
	 * 파라미터로 입력된 파일의 포맷을 분석하고 그에 적합한 필터를 적용한 결과를 반환한다.
	 *
	 * @param activity {@link com.tf.thinkdroid.show.ShowActivity}
	 * @return 앞의 파일에 적절한 필터의 결과 반환
	 */
	public final ElementList createFilter(ShowActivity activity) {
		ElementList elementList = null;
		// If anything below throws, including an Error, the trace is printed and null is returned,
		// so callers must handle a null list.
		ShowDoc showDoc = activity.getShowState().getDocument().holder.document;

		try {
		    DocumentContext currentContext = DocumentContext.get(showDoc);
			DocumentSession session = currentContext.getDocumentSession();

			if (currentContext.isNewFile()) {
				// 새문서를 선언한 경우...
                elementList = new ElementList();
				// A new file gets a single text element for its first slide instead of running a
				// filter.
				elementList.addItem(new TextElement(showDoc.getSlide(0).getSlideId()));
			} else {
				switch (currentContext.getImportFilter()) {
					// Codes 301 to 303 use the binary text filter and 304 to 306 the XML one; any
					// other code falls back to the first-slide element, as for a new file.
					case 301:
					case 302:
					case 303:
						elementList = loadFilter(session, "com.tf.show.filter.binary.image.BinaryTxtFilter");
						break;
					case 304:
					case 305:
					case 306:
						elementList = loadFilter(session, "com.tf.show.filter.xml.importer.XmlTxtFilter");
						break;
					default:
						elementList = new ElementList();
						elementList.addItem(new TextElement(showDoc.getSlide(0).getSlideId()));
						break;
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return elementList;
	}

	/**
	 * 인자 없는 생성자가 있는 Filter만 사용할 수 있다.
	 *
	 * @param session {@link DocumentSession}
	 * @param className 클래스명
	 * @return 필터의 결과
	 */
	private static ElementList loadFilter(DocumentSession session, String className) throws ClassNotFoundException, 
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Filters are loaded by name through the shared class loader, so the class must implement
		// ExtraFilter and have a public no-argument constructor or this throws.
		ClassLoader cl = ClassLoaderHolder.getClassLoader();
		Class<?> clazz = cl.loadClass(className);
		ExtraFilter filter = (ExtraFilter) clazz.getConstructor().newInstance();
		return filter.filter(session);
	}
}
