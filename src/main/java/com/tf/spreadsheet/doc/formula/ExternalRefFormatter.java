package com.tf.spreadsheet.doc.formula;

import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.ExternalRefCache;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.doc.util.DocumentUtil;

/**
 * 외부 참조를 파악해서 순수 문자열로 리턴한다.
 */
public final class ExternalRefFormatter {

    /**
     * 현재 문서를 가리킬 때 시트 이름 대신 문서 파일 이름을 쓸지 여부.
     */
    public boolean useSheetNameOnly = false;

    public int currentRefIndex = -1;

    protected com.tf.spreadsheet.doc.WorkbookDocument document;

    /**
     * 생성자
     */
    public ExternalRefFormatter(com.tf.spreadsheet.doc.WorkbookDocument document) {
        this.document = document;
    }

    /**
     * path를 리턴한다.
     */
    public final String getLinkPath(int refIndex) {
        int activeIndex = document.sheetLinks.getSheetIndex();

        TextRunRange link = ((SheetReference) document.sheetLinks.get(refIndex)).owner;
        String fileName = null;
        if (link == null) {
            // 현재 문서이면 현재 문서의 path를 쓴다
            if (refIndex == activeIndex) {
                DocumentContext context = DocumentContext.get(document);
                if (context == null) {
                    return null;
                }

                fileName = context.getFilePath();
            }
        } else {
            int splitIndex = link.endOffset; // 경로 종류
            String path = link.text;
            String realPath = "";
            // 0x03 문자는 경로 구분자이다.
            char[] arr = path.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                char chr = arr[i];
                if (chr == '\u0003') {
                    realPath += "\\";
                } else {
                    realPath += chr;
                }
            }

            DocumentContext context = DocumentContext.get(document);
            if (context == null) {
                return null;
            }

            String baseDir;
            if (context.getFilePath() == null) {
                baseDir = CalcEnvironment.getInstance().getTitle() + "\\";
            } else {
                baseDir = toBackslashes(context.getFilePath());
                if (baseDir.indexOf('\\') == -1) {
                    baseDir = CalcEnvironment.getInstance().getTitle() + "\\";
                }
            }

            if (splitIndex == 2) {
                String drive = DocumentUtil.getRootPrefix(baseDir);
                if (drive == null) {
                    drive = "c:";
                }
                drive += "\\";
                realPath = drive + realPath; // now local absolute
            } else if (splitIndex == 1) {
                // in case of share
                String drive = realPath.charAt(0) + "";
                if (drive.equals("@")) {
                    drive = "\\\\";
                } else {
                    drive += ":\\";
                }
                realPath = realPath.substring(1);

                realPath = drive + realPath; // now local absolute
            } else if (splitIndex == -1) {
                // 현재 문서의 디렉터리 기준 상대 경로
                String dir = toBackslashes(DocumentUtil.stripTrailingSlash(baseDir)) + "\\";
                realPath = dir + realPath;
            } else if (splitIndex == 5) {
                // in case of url path
                realPath = realPath.replace('/', '\\');
            }
            fileName = realPath;
        }
        return fileName;
    }

    /**
     * 외부 참조 이름을 문자열로 리턴한다.
     */
    public final String getFormulaText(int refIndex) {
        ExternalRefCache formulaInfo = document.formulaInfo;
        ExternalBookRange range = (ExternalBookRange) formulaInfo.get(refIndex);
        int supBook = range.supBook;
        int beginScope = range.firstTab;
        int endScope = range.lastTab;
        String formulaOut = "";
        boolean mustAddStrimg = false;

        SheetReference ref = (SheetReference) document.sheetLinks.get(supBook);
        TextRunRange link = ref.owner;

        boolean isInvalidAUERef = false;
        boolean useCurrentDocument = false;
        // 65534 는 현재 문서, 65535 나 -1 은 무효 시트를 뜻한다.
        if (beginScope == 65534 && endScope == 65534) {
            useCurrentDocument = true;
        } else if ((beginScope == 0xFFFF || beginScope == -1)
                && (endScope == 0xFFFF || endScope == -1)) {
            isInvalidAUERef = true;
        }

        if (useCurrentDocument) {
            range = (ExternalBookRange) formulaInfo.get(this.currentRefIndex);
            supBook = range.supBook;
            beginScope = range.firstTab;
            endScope = range.lastTab;
        }

        if (link == null) {
            if (useCurrentDocument) {
                if (this.useSheetNameOnly) {
                    DocumentContext context = DocumentContext.get(document);
                    String docName = context.getFilePath();
                    if (docName != null && docName.lastIndexOf('.') != -1) {
                        docName = docName.replace('\\', '/');
                        docName = docName.substring(docName.lastIndexOf('/') + 1);
                    }
                    formulaOut = docName;
                    if (DocumentUtil.containsSymbol(formulaOut)) {
                        formulaOut = "'" + formulaOut + "'";
                    }
                } else {
                    formulaOut = document.getSheet(beginScope).sheetName;
                }
            } else if (endScope == 0) {
                // same workbook boolean
                formulaOut = document.getSheet(beginScope).sheetName;
                if (DocumentUtil.containsSymbol(formulaOut)) {
                    formulaOut = "'" + formulaOut + "'";
                }
            } else {
                if (isInvalidAUERef || beginScope == -1) {
                    formulaOut = "#REF";
                } else {
                    formulaOut = document.getSheet(beginScope).sheetName;
                }
                String endSheet = "";
                if (isInvalidAUERef || endScope == -1) {
                    endSheet = "#REF";
                } else {
                    endSheet = document.getSheet(endScope).sheetName;
                }
                if (!formulaOut.equals(endSheet)) {
                    formulaOut += ":" + endSheet;
                }

                if (!isInvalidAUERef && DocumentUtil.containsSymbol(formulaOut)) {
                    formulaOut = "'" + formulaOut + "'";
                }
            }
        }// directLink
        else {
            String sheetName = link.text;
            char[] arr = null;

            if (sheetName.indexOf('\'') >= 0) {
                sheetName = sheetName.replaceAll("'", "''");
            }

            // ':' 로 셋 이상 나뉘는 경로는 마지막 조각을 통합 문서와 시트 이름으로 쓴다.
            String path = null;
            String tempName = null;
            String[] arr2 = sheetName.split(":");

            if (arr2.length > 2) {
                int idx = sheetName.lastIndexOf(":");
                path = sheetName.substring(0, idx + 1);
                tempName = "[" + arr2[arr2.length - 1] + "]" + arr2[arr2.length - 1];
                formulaOut = path + tempName;
            } else {
                formulaOut = null;
            }

            if (formulaOut == null) {
                int leftIndex = link.startOffset;
                int rightIndex = link.endOffset;

                // we are referencing to a single sheet in the same workbook
                if (supBook == document.sheetLinks.getSheetIndex() && beginScope == endScope) {
                    formulaOut = sheetName = ref.stringAt(beginScope);
                    if (DocumentUtil.containsSymbol(sheetName)) {
                        formulaOut = "'" + sheetName + "'";
                    }
                }
                // we are referencing to a sheet in a different workbook
                else {
                    arr = sheetName.toCharArray();
                    sheetName = "";
                    for (int i = 0; i < arr.length; i++) {
                        char chr = arr[i];
                        if (chr == '\u0003') {
                            sheetName += "\\";
                        } else {
                            sheetName += chr;
                        }
                    }

                    String sharedURI = DocumentContext.get(document).getFilePath();
                    if (sharedURI == null) {
                        sharedURI = CalcEnvironment.getInstance().getTitle() + "\\";
                    } else {
                        sharedURI = toBackslashes(sharedURI);
                        if (sharedURI.indexOf('\\') == -1) {
                            sharedURI = CalcEnvironment.getInstance().getTitle() + "\\";
                        }
                    }

                    // set full path possibly from shareddocument
                    if (rightIndex == 2) {
                        String drive = DocumentUtil.getRootPrefix(sharedURI);
                        if (drive == null) {
                            drive = "c:";
                        }
                        drive += "\\";
                        sheetName = drive + sheetName; // now local absolute
                    } else if (rightIndex == 1) {
                        // in case of share
                        String drive = sheetName.charAt(0) + "";
                        if (drive.equals("@")) {
                            drive = "\\\\";
                        } else {
                            drive += ":\\";
                        }
                        sheetName = sheetName.substring(1);
                        sheetName = drive + sheetName; // now local absolute
                    } else if (rightIndex == -1) {
                        // 현재 문서의 디렉터리 기준 상대 경로
                        if (leftIndex != -1) {

                            String dir = sheetName.indexOf('.') != -1 ? toBackslashes(DocumentUtil
                                    .stripTrailingSlash(sharedURI)) + "\\" : "";

                            sheetName = dir + sheetName;
                        }
                    } else if (rightIndex == 5) {
                        // in case of url path
                        sheetName = sheetName.replace('/', '\\');
                    }

                    boolean hasOption = ExternalBookTable.bookNameOf(sheetName) != null ? true : false;
                    int separatorIndex = sheetName.lastIndexOf('\\');
                    if (hasOption && separatorIndex >= 0) {
                        sheetName = sheetName.substring(separatorIndex + 1);
                    }

                    String screenName;
                    if (!useCurrentDocument) {
                        if (ref.strings == null) {
                            screenName = "";
                        } else {
                            screenName = (beginScope == -1) ? "#REF" : ref.stringAt(beginScope);
                        }
                        int aposIndex = screenName.indexOf("'");
                        if (aposIndex >= 0) {
                            screenName = new StringBuilder(screenName.substring(0, aposIndex))
                                    .append("''").append(screenName.substring(aposIndex + 1))
                                    .toString();
                        }

                        if (screenName.length() > 0 && Character.isDigit(screenName.charAt(0))) {
                            mustAddStrimg = true;
                        }
                    } else {
                        screenName = "";
                    }
                    // add sheets
                    boolean oneSheetOnly = beginScope == endScope;

                    String plusName;
                    if (!oneSheetOnly) {
                        if (ref.strings == null) {
                            plusName = "";
                        } else {
                            plusName = ":" + ref.stringAt(endScope);
                        }
                        int aposIndex = plusName.indexOf("'");
                        if (aposIndex >= 0) {
                            plusName = new StringBuilder(plusName.substring(0, aposIndex))
                                    .append("''").append(plusName.substring(aposIndex + 1))
                                    .toString();
                        }

                        mustAddStrimg = mustAddStrimg
                                || (plusName.length() > 1 && Character.isDigit(plusName.charAt(1)));
                    } else {
                        plusName = "";
                    }

                    if (!hasOption && separatorIndex >= 0) {
                        if (!ExternalBookTable.identity(sheetName.substring(separatorIndex + 1))
                                .equals(screenName)
                                || !oneSheetOnly
                                || hasOption
                                || leftIndex != -1) {
                            formulaOut = sheetName.substring(0, separatorIndex + 1) + "["
                                    + sheetName.substring(separatorIndex + 1) + "]" +
                                    screenName + plusName;
                        } else {
                            formulaOut = sheetName;
                        }
                    } else if (!ExternalBookTable.identity(sheetName).equals(screenName)
                            || !oneSheetOnly
                            || hasOption
                            || leftIndex != -1) {
                        formulaOut = "[" + sheetName + "]" + screenName + plusName;
                    } else {
                        formulaOut = sheetName;
                    }

                    if (rightIndex == 5) {
                        formulaOut = formulaOut.replace('\\', '/');
                    }
                    if (rightIndex == 1 && Character.isDigit(formulaOut.charAt(0))) {
                        formulaOut = formulaOut.substring(0, 2) + formulaOut.substring(3);
                    }

                    if (formulaOut.indexOf('\\') != -1 || mustAddStrimg) {
                        formulaOut = "'" + formulaOut + "'";
                    } else if (useCurrentDocument) {
                        // 현재 문서이면 [ ] 를 뺀다.
                        formulaOut = formulaOut.replace("[", "").replace("]", "");
                    }
                }// last else.
            } // other paths

        } // direct Link.
        return formulaOut;
    }

    private static String toBackslashes(String fullPath) {
        return (fullPath.indexOf('/') >= 0) ? fullPath.replace('/', '\\') : fullPath;
    }
}
