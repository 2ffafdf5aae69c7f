/*
 * Builds a form model from a PDF interactive-form dictionary and an optional XFA package, and
 * writes XFA dataset data back out. fromDictionary is the entry point. It runs the private
 * constructor, which records the dictionary, an optional self-reference and the XFA package. It
 * then builds a root FormField whose children are the top-level /Fields entries, and finally
 * checks whether the AcroForm field names match the XFA package, setting fieldNamesValid. The
 * other methods use the state built there: iterateFields walks the tree below rootField,
 * writeXfaDatasets serializes field values into an XFA datasets stream, and normalizeXfaPackets
 * rewrites the /XFA packet array in place.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.os.Build;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * AcroFormを表すクラス
 * XFA formはこのクラスでサポートされている
 */
public final class AcroForm {
    /**
     * AcroFormの辞書オブジェクト
     */
    public PDFDict dict;
    
    /**
     * AcroFormのオブジェクト参照
     */
    public PdfRef acroFormRef;

    /**
     * AcroFormのpdfテーブル
     */
    public PdfStringWriter acroFormTable;
    
    /**
     * XFA formのオブジェクト参照
     */
    private PdfRef xfaRef;
    
    /**
     * XFA formのパッケージ
     */
    public XfaDocument xfaPackage;
    
    /**
     * フォーム参照
     */
    public PdfRef formRef;

    /**
     * ルートフィールド
     */
    FormField rootField;

    /**
     * フィールドマップ 
     */
    Map fieldMap;
    
    /**
     * AcroForm辞書のラッパー
     */
    public PdfDictionary resources;
    
    /**
     * もしXFAとAcroFormに共通するフィールド名が有効ならtrue
     */
    private boolean fieldNamesValid;

    /**
     * 辞書オブジェクトに実装されるツリーから
     * AcroFormオブジェクトを作成する
     */
    public static AcroForm fromDictionary(PDFDict root) {
        // A null dictionary, a /Fields entry that is missing or not an array, or an empty array
        // each give null instead of a form.
        if (root == null) {
            return null;
        }

        // we need at least one kid
        Object kids = root.lookup("/Fields");
        if (!(kids instanceof PDFArray)) {
            return null;
        }

        PDFArray fields = (PDFArray)kids;
        if (fields.items.size() == 0) {
            return null;
        }

        // The constructor reads /XFA and the AcroFormRef entry before the field tree exists, so
        // xfaPackage is already set when the name check below runs.
        AcroForm acroForm = new AcroForm(root);

        // build a field tree
        acroForm.rootField = new FormField(null, 0, null);
        FormField rootField = acroForm.rootField;

        Object fieldsObject = root.lookup("/Fields");
        if (fieldsObject != null && fieldsObject instanceof PDFArray) {
            PDFArray fieldArray = (PDFArray)fieldsObject;
            for (int i = 0; i < fieldArray.items.size(); ++i) {
                // The raw item is checked before resolving because the indirect reference's string
                // form becomes the child's key in the root's children map; direct objects in the
                // array are skipped.
                Object ref = fieldArray.getRawItem(i);
                if (!(ref instanceof PdfRef)) {
                    continue;
                }
                
                // getItem resolves the reference, and anything that does not resolve to a
                // dictionary is left out of the tree.
                Object field = fieldArray.getItem(i);
                if (field instanceof PDFDict) {
                    PdfRef reference = (PdfRef)ref;
                    PDFDict dict = (PDFDict)field;
                    FormField child = FormField.create(reference, dict, rootField);
                    rootField.children.put(reference.toString(), new FieldEntry(rootField, child));
                }
            }
        }
        
        // default font / appearance
        Object da = root.lookup("/DA");
        // The parsed default appearance is held on the root field.
        if (da instanceof PDFString) {
            acroForm.rootField.defaultAppearance = new TextStyle();
            acroForm.rootField.defaultAppearance.parse(((PDFString)da).value);
        }
        
        // resources
        Object resources = root.lookup("/DR");
        // The /DR dictionary is wrapped and stored in the root field's validateAction member.
        if (resources instanceof PDFDict) {
            acroForm.rootField.validateAction = new PdfDictionary(resources);
        }
        
        // 取得した内容を検証する
        // AcroFormのフィールド名がXFAに含まれているか確認する
        
        if (acroForm.rootField != null && acroForm.xfaPackage != null) {
            // 一旦falseにする
            acroForm.fieldNamesValid = false;
            
            // フィールド名を収集する
            List fieldList = new ArrayList();
            
            // ツリーを走査する
            for (FormField field : (Iterable<FormField>) new FieldTreeIterator(acroForm.rootField, null)) {
                // Fields of kind 0 and push buttons are left out of the name check.
                if (field.getKind() == 0) {
                    continue;
                }
                if (field.isPushButton()) {
                    continue;
                }
                fieldList.add(field.getFullName());
            }
            
            // 先頭要素は除外する
            fieldList.remove(0);

            // collectFieldNames fills both sets from the XFA package: a full name found in bad is
            // skipped, and every other field must have its short name in ok.
            Set bad = new HashSet();
            Set ok = new HashSet();
            acroForm.xfaPackage.collectFieldNames(bad, ok);

            for (int i = 0, m = fieldList.size(); i < m; i++) {
                String fullName = (String)fieldList.get(i);
                if (bad.contains(fullName)) {
                    continue; // XFAに同じ完全名がある
                }

                String name = fullName;
                // 完全名の最後の部分だけを使う
                String[] parts = name.split("\\.");
                if (parts.length > 1) {
                    name = parts[parts.length-1];
                }

                // 繰り返しフィールドの添字[n]を取り除く
                Pattern repeated = Pattern.compile("(.+)\\[[0-9]+\\]$");
                Matcher rm = repeated.matcher(name);
                if (rm.matches()) {
                    name = rm.group(1);
                }

                // The first field whose short name is not in ok returns the form at once with
                // fieldNamesValid still false; only a full pass sets it true.
                if (!ok.contains(name)) {
                    return acroForm;
                }
            }
            
            acroForm.fieldNamesValid = true;

        }
        return acroForm;
    }
    
    /**
     * コンストラクタ
     */
    private AcroForm(PDFDict acroForm)
    {
        this.dict = acroForm;
        // The AcroFormRef key has no leading slash and is removed once read. When present, it
        // seeds a PdfStringWriter with the dictionary's cross-reference table and the reference's
        // object and generation numbers.
        this.acroFormRef = (PdfRef)acroForm.get("AcroFormRef");
        if (this.acroFormRef != null) {
            acroForm.remove("AcroFormRef");
            this.acroFormTable = new PdfStringWriter(
                    this.dict.xref,
                    this.acroFormRef.objectNumber,
                    this.acroFormRef.generation);
        }
        // resources is the wrapped view from which normalizeXfaPackets later reads /XFA.
        resources = (PdfDictionary) PdfObject.wrap(acroForm);
        // The raw /XFA entry is kept only when it is an indirect reference, which is what
        // hasXfaRef reports.
        Object xfa = acroForm.get("/XFA");
        if (xfa instanceof PdfRef) {
            xfaRef = (PdfRef)xfa;
        }


        // xfa formの準備
        // XfaDocumentを作成する
        if (Build.VERSION.SDK_INT >= 8) {
            xfa = acroForm.lookup("/XFA");
            if (xfa instanceof PDFArray || xfa instanceof PdfStream) {
                xfaPackage = new XfaDocument(this, xfa);
            }
        }
    }

    /**
     * Binds the widget of each top-level field to this form; rootField must already have been
     * built by fromDictionary.
     */
    public final void refreshFields()
    {
        for (FieldEntry entry : (Iterable<FieldEntry>) rootField.getChildEntries()) {
            entry.field.bindWidget(AcroForm.this);
        }
    }

    /**
     * Looks up the entry keyed by the reference's string form; a null map, a missing key or an
     * entry marked hidden all give null.
     */
    public final FieldEntry2 getFieldEntry(PdfRef ref)
    {
        FieldEntry2 entry = (fieldMap == null) ? null : (FieldEntry2)fieldMap.get(ref.toString());
        if (entry != null && entry.hidden) {
            entry = null;
        }
        return entry;
    }
    
    /**
     * XFAフィールドの値から、PDFストリームに適用するXFAデータセットを作成する
     * @param ref         作成するデータストリームのオブジェクト参照
     * @param candidates  既存データセットに書き込むフィールド
     */
    public final byte[] writeXfaDatasets(PdfRef ref, List candidates)
    {
        // Any exception in either path is caught and turns into a null result; without an XFA
        // package the result is an empty array.
        try {
            byte[] data = null;
            ByteArrayOutputStream byteResult = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteResult);
            if (xfaPackage != null) {
                // XFAデータセットを作成するので、すべてのフィールドを収集する
                Iterable fields = iterateFields(null);       // フィールドイテレーター              
                XfaDocument pack = xfaPackage;
                XfaPart datasets = pack.getPart("datasets");
                // Without a datasets packet, a whole datasets element is built from the template
                // and written as a new compressed stream object; otherwise the existing packet is
                // rewritten from the candidate fields only.
                if (datasets == null) {
                    // データセットのないパッケージ
                    List list = XfaDocument.createBindings(fields);  
                    
                    // バインディングリスト
                    pack.hasPostamble = false;
                    XfaPart xdpHeader=null, xdpFooter=null, xdpTemplate=null;
                
                    // The header and footer come either from preamble/postamble packets or from
                    // packets already renamed by normalizeXfaPackets to xdp:xdp and </xdp:xdp>;
                    // hasPostamble records which pair was found.
                    if ((xdpHeader = pack.getPart("preamble")) != null) {
                        if ((xdpFooter = pack.getPart("postamble")) != null) {
                            pack.hasPostamble = true;
                        }
                    } else if ((xdpHeader = pack.getPart("xdp:xdp")) != null) {
                        xdpFooter = pack.getPart("</xdp:xdp>");
                    }
                    
                    if (xdpHeader == null || xdpFooter == null) {
                        throw(new Exception("no XDP header or footer"));
                    }
    
                    // テンプレートを求める
                    xdpTemplate = pack.getPart("template");
                    if (xdpTemplate == null) {
                        throw(new Exception("no XDP template"));
                    }
                    
                    // テンプレートをDOMで解析
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    // 外部エンティティを読み込まない
                    try {
                        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e) {
                        // 設定できないパーサではそのまま使う
                    }
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    
                    // Header, template and footer packets are concatenated into one stream so the
                    // parser reads them as a single XDP document.
                    Vector splitFile = new Vector();
                    splitFile.add(new ByteArrayInputStream(xdpHeader.value.data));
                    splitFile.add(new ByteArrayInputStream(xdpTemplate.value.data));
                    splitFile.add(new ByteArrayInputStream(xdpFooter.value.data));
                    
                    Document doc = docBuilder.parse(new SequenceInputStream(
                            splitFile.elements()));
                    
                    Element root = doc.getDocumentElement();
                    Element template = null;
                    // Only the first template element in document order is used.
                    NodeList nl = root.getElementsByTagName("template");
                    if (null != nl && nl.getLength() > 0) {
                        template = (Element)nl.item(0);
                    }
                    
                    if (template == null) {
                        throw(new Exception("did not find XDB template"));
                    }
                    
                    // データセットの作成
                    Element dsNode = doc.createElementNS(
                            "http://www.xfa.org/schema/xfa-data/1.0/",
                            "xfa:datasets");
                    
                    // The new datasets element is attached to the parsed document root, but only
                    // this element is serialized below.
                    root.appendChild(dsNode);
        
                    Element dataNode = doc.createElement("xfa:data");
                    dsNode.appendChild(dataNode);
                    
                    // createFields first adds data elements under dataNode from the template, and
                    // bindFields then fills them from the bindings built from every field except
                    // the root.
                    XfaDocument.createFields(doc, dataNode, template);
                    XfaDocument.bindFields(doc, dataNode, list);
                    
                    // バイト配列の保存
                    ByteArrayOutputStream xmlBytes = new ByteArrayOutputStream();
                    XfaDocument.writeXml(dsNode, xmlBytes);
                    
                    // バイトの圧縮
                    byte[] dsBytes = PdfUtils.deflate(xmlBytes.toByteArray());
                    
                    // Create a PDF reference to an XFA data stream.
                    com.tf.thinkdroid.pdf.acroform.PdfStream newDS = new com.tf.thinkdroid.pdf.acroform.PdfStream(null);
                    // /Length is the byte count of the deflated data, matching the /FlateDecode
                    // filter.
                    newDS.dictionary.put("/Length", new PdfInteger(dsBytes.length));
                    newDS.dictionary.put("/Filter", new PdfName("/FlateDecode"));
                    newDS.data = dsBytes;
                    
                    // The writer is keyed to the caller's reference, so the stream is written out
                    // as that indirect object.
                    PdfStringWriter table = new PdfStringWriter(
                            pack.pdf.dict.xref,
                            ref.objectNumber,
                            ref.generation);
                    new PdfReference(ref).writeObject(output, table, newDS);
                
                } else {
                    // 既存のデータセットを有するパッケージ
                    List list = XfaDocument.createBindings(candidates);
                    pack.writeDatasets(output, list);
                }
            }
            data = byteResult.toByteArray();
            return data;
        } catch (Exception e) {
            return null;
        }

    }
    
    /**
     * XFAパケットを標準形に実装する
     */
    public void normalizeXfaPackets()
    {
        // /XFA is read as an array of alternating packet names and values; count tracks the index
        // of each visited item so a name's value sits at count+1.
        PdfArray items = (PdfArray)resources.get("/XFA");
        int removeIndex = -1;
        int count = 0;
        for (PdfObject entry : (Iterable<PdfObject>) items) {
            if (entry instanceof PdfString) {
                PdfString key = (PdfString)entry;
                if (key.equals("preamble")) {
                    // Preamble and postamble names become xdp:xdp and </xdp:xdp>, the names
                    // writeXfaDatasets also accepts for the header and footer.
                    key.value = "xdp:xdp"; 
                } else if (key.equals("postamble")) {
                    key.value = "</xdp:xdp>";
                } else if (key.equals("form")) {
                    removeIndex = count;
                } else if (key.equals("datasets")) {
                    // When formRef is set, the reference following the datasets name is repointed
                    // at formRef's object and generation numbers.
                    if (formRef != null) {
                        PdfReference value = (PdfReference)items.items.get(count+1);
                        int num = formRef.objectNumber;
                        short gen = formRef.generation;
                        value.objectNumber = num;
                        value.generation = gen;
                    }
                }
            }
            count++;
        }
        
        // formの名前とその次の要素を取り除く
        if (removeIndex != -1) {
            // Removal waits until after the loop, and removing twice at one index drops the form
            // name and then its value, which has shifted into that slot. For example, ["template",
            // t, "form", f, "datasets", d] with removeIndex 2 becomes ["template", t, "datasets",
            // d].
            items.removeAt(removeIndex);
            items.removeAt(removeIndex);
        }
    }
    
    /**
     * フィールドイテレーター
     */
    public final Iterable iterateFields(final FieldFilter delegate)
    {
        final AcroForm owner = this;
        // The wrapper filter always rejects the root field itself, then applies the caller's
        // filter if one is given; a null delegate accepts every other field.
        FieldFilter filter = new FieldFilter() {
            public final boolean accept(FormField field) {
                return (field != owner.rootField) &&
                    (delegate == null || delegate.accept(field));
            }
        };
        return new FieldTreeIterator(rootField, filter);
    }

    /**
     * True only when the dictionary carried an AcroFormRef entry at construction.
     */
    public final boolean hasAcroForm()
    {
        return acroFormRef != null;
    }

    /**
     * XFAパッケージがあればtrue
     */
    public final boolean hasXfa()
    {
        return xfaPackage != null;
    }
    
    /**
     * fieldNamesValidがfalseの状態でXFAパッケージがあればtrue
     */
    public final boolean isXfaUsable()
    {
        // True when a field tree and an XFA package exist and the name check in fromDictionary did
        // not pass.
        return rootField != null && hasXfa() && !fieldNamesValid;
    }
    
    /**
     * True when the raw /XFA entry was an indirect reference.
     */
    public final boolean hasXfaRef()
    {
        return xfaRef != null;
    }

}
