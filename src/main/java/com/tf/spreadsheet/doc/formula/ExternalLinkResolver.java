package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.LocalFile;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.filter.FilterUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.StreamFactory;

import java.io.IOException;

/**
 * 외부 참조나 공유 문서의 참조 링크를 추출하고 관리한다.
 */
public class ExternalLinkResolver {

    private com.tf.spreadsheet.doc.WorkbookDocument linkedDocument;

    /** 지금 처리중인 링크의 파일 이름 */
    public String baseName = null;

    /** 시트이름 */
    private String sheetName = null;

    /** 끝 시트이름 */
    private String endSheetName = null;

    /** 디렉터리명 */
    private String directory = null;

    /** 처리된 시트의 ref 인덱스 */
    private int sheetIndex = -1;

    /** 링크된 시트의 reference index */
    protected int referenceIndex = -1;

    /** document */
    protected com.tf.spreadsheet.doc.WorkbookDocument document = null;

    boolean isExternal;

    /**
     * 현재 문서를 참조로 쓸지 여부
     */
    boolean useCurrentDocument = false;

    /**
     * 생성자
     */
    public ExternalLinkResolver(com.tf.spreadsheet.doc.WorkbookDocument document) {
        this.document = document;
    }

    /**
     * path를 parsing한다. c:\\bult\\book1.xls 의 표현
     */
    private void parsePath(String path) {
        int split = path.lastIndexOf('\\');
        int split2 = path.lastIndexOf('/');

        this.endSheetName = null;
        if (split >= 0) {
            this.directory = path.substring(0, split);
            this.baseName = path.substring(split + 1);
        } else if (split2 >= 0) {
            this.directory = path.substring(0, split2);
            this.baseName = path.substring(split2 + 1);
        } else {
            this.directory = null;
            this.baseName = path;
        }

        int split3 = this.baseName.indexOf('[');
        if (split3 >= 0) {
            int split4 = this.baseName.indexOf(']');
            this.sheetName = ExternalBookTable.identity(this.baseName.substring(split4 + 1));
            this.baseName = this.baseName.substring(split3 + 1, split4);

        } else {
            this.sheetName = ExternalBookTable.identity(this.baseName);
        }
    }

    /**
     * link를 정규화한다.
     */
    public final TextRunRange resolveLink(String path) {
        this.linkedDocument = null;
        this.parsePath(path);

        TextRunRange owner = null;
        if (!this.resolveLocalName()) {
            // find sheet index
            if (this.findSheetIndex(path) >= 0) {
                this.sheetIndex = this.findSheetIndex(path);
                owner = ((SheetReference) document.sheetLinks.get(sheetIndex)).owner;

            } else {
                String relativePath = (this.directory == null) ? this.baseName
                        : this.directory + "\\" + this.baseName;
                String base = ExternalBookTable.bookNameOf(relativePath);
                if (base != null && base.length() > 0) {
                    owner = this.buildLink(base.substring(0, base.lastIndexOf('\\')), null);
                } else {
                    owner = this.buildLink(this.directory, null);
                }
            }
        }

        return owner;
    }

    /**
     * 외부 파일을 참조하는 것들을 처리한다.
     */
    protected int resolveReference(String path) {
        this.useCurrentDocument = false;
        this.linkedDocument = null;

        int begin = path.indexOf('\'');
        if (begin >= 0) {
            // 경로의 ' 를 벗겨 내고 '' 는 ' 로 되돌린다.
            int end = path.lastIndexOf('\'');
            StringBuilder sb = new StringBuilder();
            if (end - begin > 1) {
                sb.append(path.substring(0, begin));
                sb.append(path.substring(begin + 1, end));
                sb.append(path.substring(end, path.length() - 1));
                if (sb.indexOf("\'") >= 0) {
                    for (int i = 0; i < sb.length(); i++) {
                        if (sb.charAt(i) == '\'' && sb.charAt(i + 1) == '\'') {
                            sb.replace(i, i + 2, "\'");
                            i++;
                        }
                    }
                }
                path = sb.toString();
            } else if (end - begin == 1) {
                sb.append(path.substring(0, begin));
                sb.append(path.substring(end, path.length() - 1));
                path = sb.toString();
            } else {
                TFLog.trace(TFLog.Category.CALC,
                        "External Link path is illegal : " + "\'" + " must be pair");
            }
        }
        this.parsePath(path);

        // 이름이 ':' 로 셋 이상 나뉘면 링크 참조를 새로 만들고 리턴한다.
        String name = this.baseName;
        boolean isOwnerLinkRef = false;
        String[] arr = name.split(":");
        if (arr.length > 2) {
            isOwnerLinkRef = true;
            sheetName = arr[arr.length - 1]; // 마지막 조각을 시트 이름으로 쓴다.
            TextRunRange owner = new TextRunRange(name, null, 1, -1);
            SheetReference sheetRef = new SheetReference(document);
            sheetRef.owner = owner;
            this.setSheetRange(document.sheetLinks.add(sheetRef), sheetName);
        }

        if (isOwnerLinkRef) {
            return referenceIndex;
        } else if (this.resolveLocalName()) {
            if (this.useCurrentDocument) {
                // 65534 는 현재 문서를 뜻한다.
                int newSheetIndex = document.sheetLinks.getSheetIndex();
                ExternalBookRange extRange = new ExternalBookRange(newSheetIndex, 65534, 65534);
                this.referenceIndex = document.formulaInfo.add(extRange);
            }

            return referenceIndex;
        }
        // find sheet index
        else if (this.findSheetIndex(path) >= 0) {
            this.sheetIndex = this.findSheetIndex(path);
            return referenceIndex;
        } else {
            boolean b = false;
            String relativePath = (this.directory == null) ? this.baseName : this.directory + "\\"
                    + this.baseName;
            String base = ExternalBookTable.bookNameOf(relativePath);
            linkedDocument = ExternalBookTable.findBook(relativePath);
            if (base != null) {
                b = base.indexOf('\\') == -1 ? true : false;
                if (b) {
                    this.sheetIndex = this.addLink(this.buildLink(base, null));
                } else {
                    this.sheetIndex = this.addLink(this.buildLink(
                            base.substring(0, base.lastIndexOf('\\')), null));
                }
                this.setSheetRange(this.sheetIndex, sheetName);
            } else {
                // 부모 경로로 링크를 만든다.
                this.sheetIndex = this
                        .addLink(this.buildLink(this.directory, null));
                boolean isRemote = relativePath.indexOf("\\\\") >= 0 ? true : false;
                if (!isRemote) {
                    DocumentContext context = DocumentContext.get(document);
                    if (context != null) {
                        String filePath;
                        if (context.getFilePath() != null) {
                            filePath = toBackslashes(context.getFilePath());
                        } else {
                            filePath = context.getDocumentName();
                        }

                        if (filePath.indexOf('\\') == -1) {
                            filePath = CalcEnvironment.getInstance().getTitle();
                        } else if (filePath != null) {
                            filePath = filePath.replace('/', '\\');
                            int idx = filePath.lastIndexOf('\\');
                            if (idx >= 0
                                    && (idx == filePath.length() - 1 || filePath.lastIndexOf('.') > idx)) {
                                filePath = filePath.substring(0, idx);
                            }
                        }

                        if (relativePath.indexOf('\\') == -1) {
                            relativePath = filePath + "\\" + this.baseName;
                        } else if (relativePath.charAt(0) == '\\') {
                            relativePath = filePath.substring(1) + relativePath;
                        } else if (relativePath.indexOf(":\\") == -1) {
                            relativePath = filePath + "\\" + relativePath;
                        }

                        try {
                            SheetReference sheetRef = (SheetReference) document.sheetLinks
                                    .get(this.sheetIndex);
                            if (sheetRef.strings == null) {
                                LocalFile file = new LocalFile(relativePath);
                                WorkbookDocument refDoc = FilterUtils.loadExternalBook(
                                        relativePath, DocumentSession.createSession(file.getUri()
                                                .toString()));
                                if (refDoc != null) {
                                    String[] sheetNames = refDoc.getSheetNames();
                                    sheetRef.setStrings(sheetNames);
                                    sheetRef.size = sheetNames.length;
                                }
                            }
                        } catch (IOException ex) {
                            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
                        }
                    }
                }

                this.setSheetRange(this.sheetIndex, sheetName);
            }
            return referenceIndex;
        }
    }

    /**
     * 링크를 add한다.
     */
    private int addLink(TextRunRange link) {
        SheetReference ref = new SheetReference(document);
        ref.owner = link;
        return document.sheetLinks.add(ref);
    }

    /**
     * 로컬 시트 이름표
     */
    private boolean resolveLocalName() {
        boolean resolved = false;

        int currentIndex = document.sheetLinks.getSheetIndex();
        SheetReference ref = (SheetReference) document.sheetLinks.get(currentIndex);

        int index = this.sheetName.indexOf(':');
        if (index == -1) {

            int nameIndex = ref.indexOfString(this.sheetName);
            if (nameIndex >= 0 && this.baseName == this.sheetName) {
                this.setReference(currentIndex, nameIndex);
                return true;
            } else {
                this.useCurrentDocument = true;

                String currentDoc = this.baseName;

                int aueDocIndex = document.sheetLinks.getSheetIndex();
                DocumentContext context = DocumentContext.get(document);
                if (context == null) {
                    return false;
                }

                if (context.getFilePath() != null) {
                    String nowName = context.getFilePath();
                    nowName = DocumentUtil.getFileName(nowName);
                    int separatorIndex = nowName.indexOf('.');
                    if (separatorIndex == -1 && directory != null) {
                        return false;
                    }
                    if ((nowName.equals(currentDoc))
                            || (separatorIndex >= 0 && nowName.substring(0, separatorIndex).equals(
                                    currentDoc))) {
                        int autoDoc = document.sheetLinks.getSheetIndex();
                        ref = (SheetReference) document.sheetLinks.get(autoDoc);
                        ref.size = document.getSheetCount();
                        ref.setStrings(document.getSheetNames());
                        nameIndex = ref.indexOfString(this.sheetName);

                        if (nameIndex == -1) {
                            nameIndex = 0;
                        }

                        this.setReference(aueDocIndex, nameIndex);
                        resolved = true;
                    }
                }
            }
        }
        // check for correct range
        else if (index > 0) {
            this.endSheetName = this.sheetName.substring(index + 1);
            this.sheetName = this.sheetName.substring(0, index);

            int start = ref.indexOfString(this.sheetName);
            int end = ref.indexOfString(this.endSheetName);

            // swap start and end
            if (start > end) {
                String tmp = this.sheetName;
                this.sheetName = this.endSheetName;
                this.endSheetName = tmp;

                int swp = start;
                start = end;
                end = swp;
            }

            if (start >= 0 && end >= 0) {
                this.setSheetRange(currentIndex, this.sheetName);
                return true;
            }
        }

        return resolved;
    }

    /**
     * sheet reference를 set한다.
     */
    private void setReference(int sheetIndex, int nameIndex) {
        ExternalBookRange extRange = new ExternalBookRange(sheetIndex, nameIndex, nameIndex);
        this.referenceIndex = document.formulaInfo.add(extRange);
    }

    private static String toBackslashes(String fullPath) {
        return (fullPath.indexOf('/') >= 0) ? fullPath.replace('/', '\\') : fullPath;
    }

    /**
     * 링크를 build한다.
     */
    private TextRunRange buildLink(String path, String baseDir) {
        int pathDir = -1;
        String name = "";
        TextRunRange link = null;

        if (path != null && path != "") {
            if (!(path.startsWith("http://") || path.startsWith("ftp://"))) {

                DocumentContext context = DocumentContext.get(document);
                String savedURI = context.getFilePath();
                if (savedURI == null) {
                    savedURI = context.getDocumentName();
                }
                savedURI = toBackslashes(savedURI);

                if (savedURI.indexOf('\\') == -1) {
                    savedURI = CalcEnvironment.getInstance().getTitle();
                }

                String path_drive = DocumentUtil.getRootPrefix(savedURI);
                String rel_drive = DocumentUtil.getRootPrefix(path);
                baseDir = toBackslashes(DocumentUtil.stripTrailingSlash(savedURI + "/"));
                String dirPath = toBackslashes(DocumentUtil.stripTrailingSlash(path + "/"));
                boolean isRelative = false;

                if (rel_drive != null && !path_drive.equals(rel_drive)) {
                    if (savedURI.equals(rel_drive.toUpperCase() + path.substring(1))) {
                        rel_drive = rel_drive.toUpperCase();
                    }
                    isRelative = !(dirPath.indexOf("\\") >= 0);
                    if (isRelative) {
                        dirPath = rel_drive.substring(0, 1);
                    } else {
                        dirPath = rel_drive.substring(0, 1)
                                + dirPath.substring(dirPath.indexOf(":\\") + 2);
                    }
                    pathDir = 1;
                } else {
                    if (rel_drive == null) {
                        if (dirPath != null && dirPath.charAt(0) == '\\') {
                            dirPath = dirPath.substring(1);
                            pathDir = 2;
                        }
                    } else if (!path_drive.equals(rel_drive)) {
                        dirPath = null;
                    } else {

                        if (!baseDir.toLowerCase().equals(dirPath.toLowerCase())
                                && !baseDir.toLowerCase().equals(rel_drive)) {
                            dirPath = dirPath.replace(rel_drive, "");
                            pathDir = 2;
                            if (dirPath.indexOf('\\') == 0) {
                                dirPath = dirPath.substring(1);
                            }
                        } else {
                            // the two paths are identical, add nothing
                            dirPath = "";
                        }
                    }
                }
                // 경로 구분자는 0x03 문자로 바꾼다.
                char[] arr = dirPath.toCharArray();
                for (int i = 0; i < arr.length; i++) {
                    char chr = arr[i];
                    if (chr == '/' || chr == '\\') {
                        name += "\u0003";
                    } else {
                        name += chr;
                    }
                }

                if (name != "" && !isRelative) {
                    name += "\u0003";
                }

                name += this.baseName;
                if (name.charAt(0) == '\u0003') {
                    // UNC 경로는 '@'로 표시한다.
                    name = '@' + name.substring(1);
                    pathDir = 1;
                }

                link = new TextRunRange(name, null, 1, pathDir);
            } else {
                name = path + this.baseName;
                link = new TextRunRange(name, null, 1, 5);
            }
        } else {
            name = this.baseName;
            link = new TextRunRange(name, null, -1, pathDir);
        }
        return link;
    }

    private int findSheetIndex(String path) {
        ExternalBookTable table = document.sheetLinks;
        for (int i = 0; i < table.size(); i++) {
            String sheetName = document.getFormulaRenderer().getLinkPath(i);
            if (sheetName != null) {
                // compare both strings
                if (ExternalBookTable.matchesBookName(sheetName, path)) {
                    this.setSheetRange(i, this.sheetName);
                    return i;
                }

            }
        }

        return -1;
    }

    /**
     * sheet start를 set한다
     */
    private void setSheetRange(int sheetIndex, String sheetName) {
        SheetReference ref = (SheetReference) document.sheetLinks.get(sheetIndex);
        int startIndex = 0;
        int endIndex = 0;

        if (sheetName == null || sheetName.equals("")) {
            ref.size = 0;

        } else {
            if (this.linkedDocument != null) {
                if (this.endSheetName == null) {
                    startIndex = linkedDocument.getSheetIndexByName(sheetName);
                    if (startIndex == -1) {
                        startIndex = 0;
                    }
                    endIndex = startIndex;
                } else if (this.endSheetName != null) {
                    startIndex = this.linkedDocument.getSheetIndexByName(sheetName);
                    endIndex = this.linkedDocument.getSheetIndexByName(this.endSheetName);
                }
                ref.size = this.linkedDocument.getSheetCount();
                ref.setStrings(linkedDocument.getSheetNames());
            } else if (this.endSheetName == null || this.endSheetName.equals(sheetName)) {
                if (!ref.selfRef) {
                    startIndex = ref.indexOrAdd(sheetName);
                    endIndex = startIndex;
                }
            } else if (this.endSheetName != null) {
                startIndex = ref.indexOfString(sheetName);
                endIndex = ref.indexOfString(this.endSheetName);

                if (!ref.selfRef) {
                    ref.indexOrAdd(sheetName);
                    ref.indexOrAdd(this.endSheetName);
                }
            }
        }

        ExternalBookRange extRange = new ExternalBookRange(sheetIndex, startIndex, endIndex);
        this.referenceIndex = document.formulaInfo.add(extRange);
    }
}
