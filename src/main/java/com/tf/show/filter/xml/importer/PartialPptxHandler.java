package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;
import com.tf.show.ShowConfig;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * pptx파일을 완전히 파싱하지 않고, 필요에 의해서 즉 슬라이드나 마스터 등의 특정 부분만 파싱하는 핸들러.<br>
 * @see PptxHandler
 */
public class PartialPptxHandler extends PptxHandler {

    /**
     * The handler is created in the super constructor through createHandler, so subclass fields
     * are not yet set when ShowParserHandler is built.
     */
    public PartialPptxHandler(CachedZipFile input, DocumentSession ioContext) {
        super(input, ioContext);
    }

    @Override
    protected final PresentationXmlHandler createHandler() {
        // This replaces the default PresentationXmlHandler, so slides can then be parsed one at a
        // time through parseSlide.
        return new ShowParserHandler(this);
    }

    /**
     * 파일을 로딩한다.
     * @param aDoc 파일 로드가 완료된 후 적용될 문서 객체
     */
    @Override
    public final void load(ShowDoc aDoc) throws ShowFilterException {
        // Passing true opens the package reader in partial mode; slide parts are parsed later, one
        // at a time, through parseSlide.
        super.loadDocument(aDoc, true);
    }

    /**
     * id에 해당하는 reference를 찾아서 슬라이드 파트를 로드한다.<br>
     * 슬라이드의 관계 아이디를 찾고, 관계아이디에 해당하는 타입을 매치시킨후 
     * contentType까지 일치하면 파트를 파싱한다.<br>
     * @param id 슬라이드 아이디
     * @param uri 리소스의 타입
     * @param contentType 리소스의 컨텐트 타입 
     */
    public final void parseSlide(int id, URI uri, ContentType contentType) throws InvalidContentTypeException, MissingContentTypeException, IOException, URISyntaxException {
        // The slide id becomes the current id before lookup, so the parsed part is attached to
        // this slide.
        PptxSlideHandler context = contentHandler.context;
        context.currentSlideId = id;

        // Ids are stored as string keys, so the int id is turned into text, for example 7 becomes
        // "7".
        String relId = (String)context.slideRelIds.get(context.currentSlideId+"");
        Relationships presPart = packageReader.readRelationships("ppt/presentation.xml");
        Relationship relationship = presPart.getRelationship(relId);

        // The part is skipped silently when the id has no relationship in presentation.xml or its
        // type differs from uri.
        if(relationship == null || !relationship.type.equals(uri))
            return; 

        InputStream in = packageReader.openPart(presPart, relId, uri, contentType);
        URI partUri = relationship.resolveTarget(presPart);
        if(ShowConfig.enabled) TFLog.info(Category.SHOW, " start parse :: partName is " + partUri);
        
        // The relationship and stream lookups above run against the presentation part, not the
        // part stack.
        contentHandler.parse(in, partUri);
    }
}
