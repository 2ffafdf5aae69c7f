/*
 * Defines string keys for revision marks, revision colors, balloons and revision-view switches,
 * along with int code groups for the option-valued keys and one public field for each key to hold
 * the value. Each key's text matches the name of its field. The comment above each key gives the
 * value type, int or boolean, and the trailing comment names the code group or marks the value as
 * a color or color kind. The only logic is toString, which pairs each key with its field's value
 * for a readable dump. Callers fill the fields directly, so there is no validation or range check
 * anywhere.
 */
package com.tf.thinkdroid.write.ni.preferences;

/** 문서 열기 전에 native에 설정할 데이터의 종류를 정의합니다. */
@SuppressWarnings("unused")
public class WriteNativePreferences {
	
	
	
	/**
	 * Codes for insertionMarkOption, which is stored under INSERTION_MARK_OPTION. They run from
	 * NONE at 0 to DOUBLE_STRIKE at 7, the same numbering as ChangePropertyMarkOption.
	 */
	public static class InsertionMarkOption {
		public static final int INSERTION_MARK_OPTION_NONE = 0;
		public static final int INSERTION_MARK_OPTION_COLOR = 1;
		public static final int INSERTION_MARK_OPTION_BOLD = 2;
		public static final int INSERTION_MARK_OPTION_ITALIC = 3;
		public static final int INSERTION_MARK_OPTION_UNDERLINE = 4;
		public static final int INSERTION_MARK_OPTION_DOUBLE_UNDERLINE = 5;
		public static final int INSERTION_MARK_OPTION_STRIKE = 6;
		public static final int INSERTION_MARK_OPTION_DOUBLE_STRIKE = 7;
	}

	// int
	public static final String INSERTION_MARK_OPTION = "insertionMarkOption";// InsertionMarkOption

		
	/**
	 * Codes for deletionMarkOption. Unlike the insertion and change-property groups, HIDDEN takes
	 * 7 and DOUBLE_STRIKE moves to 8, so codes cannot be copied between groups: 7 means hidden
	 * here but double strike in InsertionMarkOption.
	 */
	public static class DeletionMarkOption {
		public static final int DELETION_MARK_OPTION_NONE = 0;
		public static final int DELETION_MARK_OPTION_COLOR = 1;
		public static final int DELETION_MARK_OPTION_BOLD = 2;
		public static final int DELETION_MARK_OPTION_ITALIC = 3;
		public static final int DELETION_MARK_OPTION_UNDERLINE = 4;
		public static final int DELETION_MARK_OPTION_DOUBLE_UNDERLINE = 5;
		public static final int DELETION_MARK_OPTION_STRIKE = 6;
		public static final int DELETION_MARK_OPTION_HIDDEN = 7;
		public static final int DELETION_MARK_OPTION_DOUBLE_STRIKE = 8;
	}

	// int
	public static final String DELETION_MARK_OPTION = "deletionMarkOption";// DeletionMarkOption

	/**
	 * Codes for changePropertyMarkOption, numbered 0 to 7 exactly like InsertionMarkOption.
	 */
	public static class ChangePropertyMarkOption {
		public static final int CHANGE_PROPERTY_MARK_OPTION_NONE = 0;
		public static final int CHANGE_PROPERTY_MARK_OPTION_COLOR = 1;
		public static final int CHANGE_PROPERTY_MARK_OPTION_BOLD = 2;
		public static final int CHANGE_PROPERTY_MARK_OPTION_ITALIC = 3;
		public static final int CHANGE_PROPERTY_MARK_OPTION_UNDERLINE = 4;
		public static final int CHANGE_PROPERTY_MARK_OPTION_DOUBLE_UNDERLINE = 5;
		public static final int CHANGE_PROPERTY_MARK_OPTION_STRIKE = 6;
		public static final int CHANGE_PROPERTY_MARK_OPTION_DOUBLE_STRIKE = 7;
	}

	// int
	public static final String CHANGE_PROPERTY_MARK_OPTION =  "changePropertyMarkOption";// ChangePropertyMarkOption
	
	// int
	public static final String INSERTION_COLOR =  "insertionColor";// color

	// int
	public static final String DELETION_COLOR =  "deletionColor";// color

	// int
	public static final String REVISION_MARK_COLOR =  "revisionMarkColor";// color

	// int
	public static final String CHANGE_PROPERTY_COLOR =  "changePropertyColor";// color
	
	// int
	public static final String INSERTION_COLOR_KIND =  "insertionColorKind";// color kind

	// int
	public static final String DELETION_COLOR_KIND =  "deletionColorKind";// color kind

	// int
	public static final String REVISION_MARK_COLOR_KIND =  "revisionMarkColorKind";// color kind

	// int
	public static final String CHANGE_PROPERTY_COLOR_KIND =  "changePropertyColorKind";// color kind
	
	// int
	public static final String MEMO_COLOR =  "memoColor";// color

	// int
	public static final String MEMO_COLOR_KIND =  "memoColorKind";// color kind

	// int
	public static final String INSERTION_CELL_COLOR =  "insertionCellColor";// color

	// int
	public static final String INSERTION_CELL_COLOR_KIND =  "insertionCellColorKind";// color kind
	
	// int
	public static final String DELETION_CELL_COLOR =  "deletionCellColor";// color
	
	// int
	public static final String DELETION_CELL_COLOR_KIND =  "deletionCellColorKind";// color kind

	// int
	public static final String MERGED_CELL_COLOR =  "mergedCellColor";// color
	
	// int
	public static final String SPLITTED_CELL_COLOR =  "splittedCellColor";// color

	// boolean
	public static final String IS_FORMAT_TRACKING =  "isFormatTracking";

	/**
	 * Codes for balloonHelpOption. Because USE is 0, a newly built instance, whose int fields
	 * start at 0, has balloons in use rather than turned off.
	 */
	public static class BalloonHelpOption {
		public static final int BALLOON_HELP_USE = 0;
		public static final int BALLOON_HELP_NOT_USE = 1;
		public static final int BALLOON_HELP_USE_ONLY_MEMO_FORMAT = 2;
	}

	// int
	public static final String BALLOON_HELP_OPTION = "balloonHelpOption";// BalloonHelpOption
	
	// int
	public static final String BALLOON_HELP_WIDTH =  "balloonHelpWidth";

	/**
	 * Codes for balloonHelpDirection; the field's default of 0 selects the left side.
	 */
	public static class BalloonHelpDirection {
		public static final int BALLOON_HELP_LEFT = 0;
		public static final int BALLOON_HELP_RIGHT= 1;
	}

	// int
	public static final String BALLOON_HELP_DIRECTION =  "balloonHelpDirection";// BalloonHelpDirection
	
	/**
	 * Codes for revisionMarkDirection. Here 0 means NONE and left is 1, which is offset by one
	 * from BalloonHelpDirection, where left is 0; a value of 1 therefore means right there but
	 * left here.
	 */
	public static class RevisionMarkDirection {
		public static final int REVISION_MARK_NONE = 0;
		public static final int REVISION_MARK_LEFT = 1;
		public static final int REVISION_MARK_RIGHT = 2;
		public static final int REVISION_MARK_OUTSIZE = 3;
	}

	// int
	public static final String REVISION_MARK_DIRECTION =  "revisionMarkDirection";// RevisionMarkDirection

	// boolean
	public static final String SHOW_TEXT_CONNECTLINE =  "showTextConnectLine";
	
	/**
	 * Value fields, each spelled like its key string. They are public and written directly, and
	 * they stay at the Java defaults of 0 and false until set, so every option field starts at its
	 * group's 0 code.
	 */
	public int insertionMarkOption; 
	public int insertionColor;
	public int deletionMarkOption;
	public int deletionColor;
	public int revisionMarkDirection;
	public int revisionMarkColor;
	public int memoColor;
	public int insertionCellColor;
	public int mergedCellColor;
	public int deletionCellColor;
	public int splittedCellColor;
	public boolean isFormatTracking;
	public int changePropertyMarkOption; 
	public int changePropertyColor;
	public int balloonHelpOption; 
	public int balloonHelpWidth;
	public int balloonHelpDirection;
	public boolean showTextConnectLine;
	public int memoColorKind;
	public int insertionColorKind;
	public int deletionColorKind;
	public int insertionCellColorKind;
	public int deletionCellColorKind;
	public int revisionMarkColorKind;
	public int changePropertyColorKind;
	
	// boolean
	public static final String REVISION_VIEW_COMMENTS =  "revisionViewComments";
	
	/**
	 * revisionViewCommentAuthor sits here, but its key REVISION_VIEW_COMMENT_AUTHOR is declared
	 * further down with the other view keys.
	 */
	public boolean revisionViewComments;
	public boolean revisionViewCommentAuthor;
	
	// boolean
	public static final String REVISION_VIEW_INS_DEL =  "revisionViewInsDel";
	
	public boolean revisionViewInsDel;
	
	// boolean
	public static final String REVISION_VIEW_FORMATTING =  "revisionViewFormatting";
	
	public boolean revisionViewFormatting;
	
	// boolean
	public static final String REVISION_VIEW_MARKUP =  "revisionViewMarkup";
	// boolean
	public static final String REVISION_VIEW_INK_ANNOTATION =  "revisionViewInkAnnotation";
	// boolean
	public static final String REVISION_VIEW_COMMENT_AUTHOR =  "revisionViewCommentAuthor";
	
	public boolean revisionViewMarkup;
	public boolean revisionViewInkAnnotation;

	/**
	 * Writes one "key : value" line per field, using the key constant as the label so the dump
	 * shows the same names the keys use. The seven color-kind fields are not included. For
	 * example, with insertionMarkOption set to 2 the first line after the header is
	 * "insertionMarkOption : 2".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(INSERTION_MARK_OPTION+" : ").append(insertionMarkOption).append("\n");
		sb.append(INSERTION_COLOR+" : ").append(insertionColor).append("\n");
		sb.append(DELETION_MARK_OPTION+" : ").append(deletionMarkOption).append("\n");
		sb.append(DELETION_COLOR+" : ").append(deletionColor).append("\n");
		sb.append(REVISION_MARK_DIRECTION+" : ").append(revisionMarkDirection).append("\n");
		sb.append(REVISION_MARK_COLOR+" : ").append(revisionMarkColor).append("\n");
		sb.append(MEMO_COLOR+" : ").append(memoColor).append("\n");
		sb.append(INSERTION_CELL_COLOR+" : ").append(insertionCellColor).append("\n");
		sb.append(MERGED_CELL_COLOR+" : ").append(mergedCellColor).append("\n");
		sb.append(DELETION_CELL_COLOR+" : ").append(deletionCellColor).append("\n");
		sb.append(SPLITTED_CELL_COLOR+" : ").append(splittedCellColor).append("\n");
		sb.append(IS_FORMAT_TRACKING+" : ").append(isFormatTracking).append("\n");
		sb.append(CHANGE_PROPERTY_MARK_OPTION+" : ").append(changePropertyMarkOption).append("\n");
		sb.append(CHANGE_PROPERTY_COLOR+" : ").append(changePropertyColor).append("\n");
		sb.append(BALLOON_HELP_OPTION+" : ").append(balloonHelpOption).append("\n");
		sb.append(BALLOON_HELP_WIDTH+" : ").append(balloonHelpWidth).append("\n");
		sb.append(BALLOON_HELP_DIRECTION+" : ").append(balloonHelpDirection).append("\n");
		sb.append(SHOW_TEXT_CONNECTLINE+" : ").append(showTextConnectLine).append("\n");
		sb.append(REVISION_VIEW_COMMENTS+" : ").append(revisionViewComments).append("\n");
		sb.append(REVISION_VIEW_FORMATTING+" : ").append(revisionViewFormatting).append("\n");
		sb.append(REVISION_VIEW_INK_ANNOTATION+" : ").append(revisionViewInkAnnotation).append("\n");
		sb.append(REVISION_VIEW_INS_DEL+" : ").append(revisionViewInsDel).append("\n");
		sb.append(REVISION_VIEW_MARKUP+" : ").append(revisionViewMarkup).append("\n");
		sb.append(REVISION_VIEW_COMMENT_AUTHOR+" : ").append(revisionViewCommentAuthor).append("\n");
		// The bracketed header is prepended only after the body is built, so every result starts
		// with that line, followed by the field lines, each ending in a newline.
		return "[[[WriteViewerPreferences]]]\n"+ sb.toString();
	}
}
