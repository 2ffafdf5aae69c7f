/*
 * Keeps a shape's characters in one StringBuilder and their structure in a two-level tree:
 * paragraphs under a root section, and runs under each paragraph. Runs store only a length, so the
 * tree holds one invariant: the run lengths, taken in order, add up to content.length(), the
 * implied last mark included. Element offsets are recomputed from those lengths on every call.
 * Each edit changes content and run lengths by the same amount. An edit that adds or removes a
 * mark regroups runs into paragraphs, and every edit ends with normalize, which relinks, prunes
 * and merges runs.
 */
package com.tf.show.doc.text;

import com.tf.show.doc.text.event.TextEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a shape as a tree of elements: a root (section) element holds one branch element
 * per paragraph, and each paragraph holds leaf elements, one per run of equally formatted
 * characters. Each element's content is an attribute set; a paragraph's set holds the paragraph
 * attributes, a run's set the character attributes.
 * <p>
 * Every paragraph ends with a paragraph mark ('\n'); the mark of the last paragraph is implied,
 * so it is not counted by getLength() but can be formatted (offset getLength()).
 */
public abstract class AbstractDocument implements TextDocumentModel {

    /** Element names. */
    public static final String SECTION = "section";
    public static final String PARAGRAPH = "paragraph";
    public static final String CONTENT = "content";

    /** The characters, always ending with the implied paragraph mark. */
    protected final StringBuilder content = new StringBuilder("\n");

    /**
     * The section element. Its children are always BranchElement paragraphs, and theirs are always
     * LeafElement runs; the casts throughout this class rely on that.
     */
    protected final BranchElement root;

    /**
     * Nesting count raised by writeLock and lowered by writeUnlock. Each edit raises it for the
     * time the edit takes.
     */
    private int lockDepth;

    /**
     * Starts with one paragraph holding one run of length 1, which covers the "\n" in content, so
     * the length-sum invariant holds from the start.
     */
    protected AbstractDocument() {
        root = new BranchElement(null, SECTION, new SimpleAttributeSet());
        BranchElement paragraph = new BranchElement(root, PARAGRAPH, new SimpleAttributeSet());
        paragraph.children.add(new LeafElement(paragraph, new SimpleAttributeSet(), 1));
        root.children.add(paragraph);
        normalize();
    }

    /**
     * Drops the text and its structure, leaving one empty paragraph, to free what the document
     * holds.
     */
    public void release() {
        // Rebuilds the same state the constructor makes, so the length-sum invariant holds again.
        content.setLength(0);
        content.append('\n');
        root.children.clear();
        BranchElement paragraph = new BranchElement(root, PARAGRAPH, new SimpleAttributeSet());
        paragraph.children.add(new LeafElement(paragraph, new SimpleAttributeSet(), 1));
        root.children.add(paragraph);
        normalize();
    }

    /**
     * Joins runs that have come to have equal attributes.
     */
    public void refresh() {
        normalize();
    }

    // ---------------------------------------------------------------- reading

    /**
     * The number of characters, without the implied last paragraph mark.
     */
    public int getLength() {
        // A fresh or released document reports 0, because only the implied mark is in content.
        return content.length() - 1;
    }

    public String getText(int offset, int length) throws BadLocationException {
        // The limit is content.length(), so unlike remove, reading may include the implied last
        // mark.
        checkRange(offset, length, content.length());
        return content.substring(offset, offset + length);
    }

    /**
     * Copies the characters of the range into the iterator.
     */
    public void getText(int offset, int length, CharArrayIterator iterator) throws BadLocationException {
        checkRange(offset, length, content.length());
        // The iterator gets its own copy of the characters, so later edits do not change what it
        // walks; it is reset to index 0 and marked as not ended.
        char[] chars = new char[length];
        content.getChars(offset, offset + length, chars, 0);
        iterator.chars = chars;
        iterator.begin = 0;
        iterator.length = length;
        iterator.ended = false;
    }

    public TextElement getRootElement() {
        return root;
    }

    /**
     * The run (leaf element) at the offset.
     */
    public AbstractElement getElement(int pos) {
        return getCharacterElement(pos);
    }

    public AbstractElement getCharacterElement(int pos) {
        BranchElement paragraph = getParagraphElement(pos);
        // Finds the paragraph first, then the run within it. Offsets past the end land on the last
        // run of the last paragraph, because getChildIndex falls back to the last child.
        return (AbstractElement) paragraph.getChild(paragraph.getChildIndex(pos));
    }

    public BranchElement getParagraphElement(int pos) {
        return (BranchElement) root.getChild(root.getChildIndex(pos));
    }

    public int getParagraphCount() {
        return root.children.size();
    }

    /**
     * The index of the paragraph that holds the offset.
     */
    public int getParagraphIndex(int pos) {
        return root.getChildIndex(pos);
    }

    // ---------------------------------------------------------------- editing

    public void insertText(int offset, String text, TextNode node) throws BadLocationException {
        insertString(offset, text, node);
    }

    /**
     * Inserts the text at the offset. The new characters take the given character attributes, or,
     * when none are given, those of the run they are inserted into. Each '\n' ends a paragraph;
     * the paragraphs it starts take the attributes of the paragraph it was typed in.
     */
    public void insertString(int offset, String text, TextNode attributes) throws BadLocationException {
        // The offset may equal getLength(), which appends just before the implied mark.
        if (offset < 0 || offset > getLength()) {
            throw new BadLocationException("Invalid insert", offset);
        }
        // Empty or null text returns here, before the lock count is raised.
        if (text == null || text.length() == 0) {
            return;
        }
        writeLock();
        try {
            BranchElement paragraph = getParagraphElement(offset);
            int runIndex = runIndexForInsert(paragraph, offset);
            LeafElement run = (LeafElement) paragraph.children.get(runIndex);
            // Given attributes are copied, so the caller's node is not shared with the new runs.
            // Otherwise the run's own set is cloned, and normalize later merges the new runs back
            // into that run when the sets are equal.
            SimpleAttributeSet runAttributes = attributes != null ? copyOf(attributes) : (SimpleAttributeSet) run.attributes.clone();
            // split the run at the offset, so the text goes between the two parts
            int inRun = offset - run.getStartOffset();
            LeafElement after = null;
            // No split is needed when the offset is at the run's start. Example: a run of length 3
            // with an insert at its offset 1 becomes runs of length 1 and 2.
            if (inRun > 0 && inRun < run.length) {
                after = new LeafElement(paragraph, (SimpleAttributeSet) run.attributes.clone(), run.length - inRun);
                run.length = inRun;
                paragraph.children.add(runIndex + 1, after);
            }
            // With inRun 0 the new runs go before the run. Otherwise they go after its first part,
            // or after the whole run when runIndexForInsert picked the run that ends at the
            // offset.
            int insertAt = inRun == 0 ? runIndex : runIndex + 1;
            content.insert(offset, text);

            // Each pass adds one run up to and including the next '\n'. Example: inserting "x\ny"
            // at 1 into "ab" (runs a and b\n after the split): the first pass adds "x\n" (length
            // 2) after a and moves b\n to a new paragraph. The second pass adds "y" (length 1)
            // before it, giving paragraphs "ax\n" and "yb\n".
            int start = 0;
            BranchElement current = paragraph;
            while (start <= text.length()) {
                int mark = text.indexOf('\n', start);
                int end = mark < 0 ? text.length() : mark + 1;
                // Text that ends in '\n' leaves start equal to its length, which gives an empty
                // last piece that adds no run.
                if (end > start) {
                    current.children.add(insertAt, new LeafElement(current, (SimpleAttributeSet) runAttributes.clone(), end - start));
                    insertAt++;
                }
                if (mark < 0) {
                    break;
                }
                // the runs after the mark move to a new paragraph
                BranchElement next = new BranchElement(root, PARAGRAPH, (SimpleAttributeSet) current.attributes.clone());
                next.level = current.level;
                while (current.children.size() > insertAt) {
                    LeafElement moved = (LeafElement) current.children.remove(insertAt);
                    moved.parent = next;
                    next.children.add(moved);
                }
                // Placing it right after current keeps the paragraph order following the text.
                root.children.add(root.children.indexOf(current) + 1, next);
                current = next;
                insertAt = 0;
                start = mark + 1;
            }
            // Keeps the rule that every paragraph has at least one run; a zero-length run is
            // enough.
            if (current.children.isEmpty()) {
                current.children.add(new LeafElement(current, (SimpleAttributeSet) runAttributes.clone(), 0));
            }
            // Drops empty runs and merges the new runs with neighbours that have equal attributes.
            normalize();
        } finally {
            writeUnlock();
        }
    }

    /**
     * Removes the characters of the range. Removing a paragraph mark joins the next paragraph to
     * the one it ends, which keeps its own attributes.
     */
    public void remove(int offset, int length) throws BadLocationException {
        // The limit is getLength(), so the implied last mark can never be removed and at least one
        // paragraph always remains.
        checkRange(offset, length, getLength());
        if (length == 0) {
            return;
        }
        writeLock();
        try {
            int end = offset + length;
            List<LeafElement> runs = new ArrayList<LeafElement>();
            for (TextElement p : root.children) {
                for (TextElement r : ((BranchElement) p).children) {
                    runs.add((LeafElement) r);
                }
            }
            // pos advances by each run's length before that run is shortened, so each overlap is
            // measured against the offsets before the edit.
            int pos = 0;
            for (LeafElement run : runs) {
                int runStart = pos;
                int runEnd = pos + run.length;
                pos = runEnd;
                // This is the run's overlap with [offset, end). A run may lose all its characters
                // and reach length 0; normalize drops it later.
                int from = Math.max(runStart, offset);
                int to = Math.min(runEnd, end);
                if (to > from) {
                    run.length -= to - from;
                }
            }
            // join the paragraphs whose marks were removed
            String removed = content.substring(offset, end);
            content.delete(offset, end);
            // Only a removed mark changes paragraph boundaries. Example: removing "b\n" from
            // "ab\ncd" leaves runs of length 1 and 3, which rebuildParagraphs puts into one
            // paragraph "acd" with the first paragraph's attributes.
            if (removed.indexOf('\n') >= 0) {
                rebuildParagraphs();
            }
            normalize();
        } finally {
            writeUnlock();
        }
    }

    /** Same as remove. */
    public void delete(int offset, int length) throws BadLocationException {
        remove(offset, length);
    }

    /**
     * Sets the character attributes of the range: replacing those there, or adding to them.
     */
    public void setCharacterAttributes(int offset, int length, TextNode attributes, boolean replace) {
        // Empty ranges and null attributes change nothing.
        if (length <= 0 || attributes == null) {
            return;
        }
        writeLock();
        try {
            // The end is clamped to content.length(), so a range may reach and format the implied
            // last mark.
            int end = Math.min(offset + length, content.length());
            // Splitting at both ends first leaves every run either fully inside or fully outside
            // the range. Example: one run "abc" with offset 1 and length 1 becomes a, b, c, and
            // only b changes.
            splitRunAt(offset);
            splitRunAt(end);
            for (TextElement p : root.children) {
                for (TextElement r : ((BranchElement) p).children) {
                    LeafElement run = (LeafElement) r;
                    int s = run.getStartOffset();
                    // Zero-length runs are skipped.
                    if (s >= offset && s + run.length <= end && run.length > 0) {
                        if (replace) {
                            run.attributes.removeAllAttributes();
                        }
                        // When an element is passed, its own attribute set is added rather than
                        // the element itself.
                        run.attributes.addAttributes(attributes instanceof AbstractElement ? ((AbstractElement) attributes).attributes : attributes);
                    }
                }
            }
            normalize();
        } finally {
            writeUnlock();
        }
    }

    /**
     * Sets the paragraph attributes of each paragraph the range touches.
     */
    public void setParagraphAttributes(int offset, int length, TextNode attributes, boolean replace) {
        if (attributes == null) {
            return;
        }
        // Using length - 1 keeps a range that ends exactly at a paragraph's start from touching
        // that paragraph. Length 0 touches only the paragraph at offset. Example: with paragraphs
        // "ab\n" and "cd", offset 0 and length 3 give last = getChildIndex(2) = 0.
        int first = root.getChildIndex(offset);
        int last = root.getChildIndex(offset + Math.max(length - 1, 0));
        for (int i = first; i <= last; i++) {
            BranchElement paragraph = (BranchElement) root.children.get(i);
            // Clearing keeps the same set object, so runs that resolve through it stay linked to
            // it.
            if (replace) {
                paragraph.attributes.removeAllAttributes();
            }
            paragraph.attributes.addAttributes(attributes instanceof AbstractElement ? ((AbstractElement) attributes).attributes : attributes);
        }
    }

    /**
     * Adds the attributes to the paragraph at the offset.
     */
    public void setParagraphAttributes(int offset, TextNode attributes) {
        setParagraphAttributes(offset, 0, attributes, false);
    }

    public TextNode getCharacterAttributes(int pos) {
        return getCharacterElement(pos).getContent();
    }

    public TextNode getParagraphAttributes(int pos) {
        return getParagraphElement(pos).getContent();
    }

    // ---------------------------------------------------------------- locking

    public final synchronized void writeLock() {
        lockDepth++;
    }

    public final synchronized void writeUnlock() {
        // The count never goes below zero, so an extra unlock has no effect.
        if (lockDepth > 0) {
            lockDepth--;
        }
    }

    /**
     * Raises the same count that the edits raise; pair each call with endUpdate.
     */
    public final void beginUpdate() {
        writeLock();
    }

    public final void endUpdate() {
        writeUnlock();
    }

    // ---------------------------------------------------------------- structure upkeep

    private static void checkRange(int offset, int length, int limit) throws BadLocationException {
        // Throws for a negative offset or length, or for a range that ends past limit.
        if (offset < 0 || length < 0 || offset + length > limit) {
            throw new BadLocationException("Invalid range", offset);
        }
    }

    /**
     * A set holding the attributes the node itself sets.
     */
    private static SimpleAttributeSet copyOf(TextNode node) {
        // An element's own set is used, so the copy holds attribute values rather than the
        // element.
        if (node instanceof AbstractElement) {
            node = ((AbstractElement) node).attributes;
        }
        SimpleAttributeSet set = new SimpleAttributeSet();
        set.addAttributes(node);
        return set;
    }

    /**
     * The index of the run that new text at the offset joins: the run the offset falls in, or the
     * run before it when the offset is where a run ends.
     */
    private static int runIndexForInsert(BranchElement paragraph, int offset) {
        int index = paragraph.getChildIndex(offset);
        LeafElement run = (LeafElement) paragraph.children.get(index);
        // Example: with runs "ab" and "c\n" and offset 2, getChildIndex gives 1 (the run starting
        // at 2), so 0 is returned and the new text extends "ab" and takes its attributes.
        if (index > 0 && run.getStartOffset() == offset) {
            return index - 1;
        }
        return index;
    }

    private void splitRunAt(int offset) {
        // Offsets 0 and content.length() already lie on run boundaries.
        if (offset <= 0 || offset >= content.length()) {
            return;
        }
        BranchElement paragraph = getParagraphElement(offset);
        int index = paragraph.getChildIndex(offset);
        LeafElement run = (LeafElement) paragraph.children.get(index);
        int inRun = offset - run.getStartOffset();
        // Nothing to do when the offset is already at the start of the run.
        if (inRun > 0 && inRun < run.length) {
            LeafElement after = new LeafElement(paragraph, (SimpleAttributeSet) run.attributes.clone(), run.length - inRun);
            run.length = inRun;
            paragraph.children.add(index + 1, after);
        }
    }

    /**
     * Regroups the runs into paragraphs so that each paragraph ends at a paragraph mark; used after
     * marks are removed. A paragraph keeps the attributes of the first paragraph it was made from.
     */
    private void rebuildParagraphs() {
        List<BranchElement> oldParagraphs = new ArrayList<BranchElement>();
        for (TextElement p : root.children) {
            oldParagraphs.add((BranchElement) p);
        }
        root.children.clear();
        BranchElement current = null;
        int pos = 0;
        for (BranchElement old : oldParagraphs) {
            for (TextElement r : old.children) {
                LeafElement run = (LeafElement) r;
                // A new paragraph starts at the first run after a mark. It shares that run's old
                // paragraph attributes object and takes its level. Example: removing all of "ab\n"
                // from "ab\ncd" leaves a zero-length run of the first paragraph, so "cd" ends up
                // in a paragraph with the first paragraph's attributes.
                if (current == null) {
                    current = new BranchElement(root, PARAGRAPH, old.attributes);
                    current.level = old.level;
                    root.children.add(current);
                }
                run.parent = current;
                current.children.add(run);
                pos += run.length;
                // Only a run with characters can end in a mark; pos is the end of this run in the
                // edited content.
                if (run.length > 0 && content.charAt(pos - 1) == '\n') {
                    current = null;
                }
            }
        }
    }

    /**
     * Makes each run inherit from its paragraph, drops empty runs (keeping one per paragraph) and
     * joins neighbouring runs with equal attributes.
     */
    protected void normalize() {
        for (TextElement p : root.children) {
            BranchElement paragraph = (BranchElement) p;
            List<TextElement> runs = paragraph.children;
            // Relinking on every call keeps runs that moved between paragraphs inheriting from
            // their new paragraph.
            for (TextElement r : runs) {
                ((LeafElement) r).attributes.setResolveParent(paragraph.attributes);
            }
            // Walks backwards so removals do not shift indexes still to be visited. The size check
            // keeps one run even when all runs are empty.
            for (int i = runs.size() - 1; i >= 0 && runs.size() > 1; i--) {
                if (((LeafElement) runs.get(i)).length == 0) {
                    runs.remove(i);
                }
            }
            // Walking backwards lets a chain of equal runs collapse into the first of them in a
            // single pass.
            for (int i = runs.size() - 1; i > 0; i--) {
                LeafElement run = (LeafElement) runs.get(i);
                LeafElement before = (LeafElement) runs.get(i - 1);
                if (run.attributes.equals(before.attributes)) {
                    before.length += run.length;
                    runs.remove(i);
                }
            }
        }
    }

    // ---------------------------------------------------------------- elements

    /**
     * An element of the text tree. Its content is its attribute set; the element passes the
     * attribute calls on to that set, so an element can be handed where attributes are wanted.
     */
    public abstract class AbstractElement implements TextElement, AttributeSet {

        /**
         * Null only for the root. Runs move between paragraphs by having this field reassigned.
         */
        AbstractElement parent;

        final String name;

        /**
         * The element's content. A paragraph's set is the resolve parent of its runs' sets.
         */
        SimpleAttributeSet attributes;

        AbstractElement(AbstractElement parent, String name, SimpleAttributeSet attributes) {
            this.parent = parent;
            this.name = name;
            this.attributes = attributes;
        }

        public TextDocumentModel getDocument() {
            // Elements are inner instances, so each one belongs to the document that created it;
            // offsets are computed over that document's tree.
            return AbstractDocument.this;
        }

        public TextElement getParentElement() {
            return parent;
        }

        public String getName() {
            return name;
        }

        public TextNode getContent() {
            return attributes;
        }

        public TextNode getAttributes() {
            return attributes;
        }

        /**
         * The bullet attributes of the paragraph, which are kept with its attributes.
         */
        public TextNode getBulletAttributes() {
            return attributes;
        }

        public int getElementCount() {
            return getChildCount();
        }

        public TextElement getElement(int index) {
            return getChild(index);
        }

        // attribute calls, passed on to the attribute set

        public Object getProperty(int name) {
            return attributes.getProperty(name);
        }

        public void setProperty(int name, Object value) {
            attributes.setProperty(name, value);
        }

        public boolean isDefined(int name) {
            return attributes.isDefined(name);
        }

        public TextNode getParent() {
            return parent;
        }

        public boolean containsOffset(int name) {
            return attributes.containsOffset(name);
        }

        public boolean contains(TextNode node) {
            // Walks up from node through getParent. The result is true when this element is node
            // itself or one of its ancestors.
            for (TextNode n = node; n != null; n = n.getParent()) {
                if (n == this) {
                    return true;
                }
            }
            return false;
        }

        public TextNode getNextSibling() {
            if (parent instanceof BranchElement) {
                List<TextElement> siblings = ((BranchElement) parent).children;
                // Found by position in the parent's children; equals is not overridden, so this
                // matches by identity. Returns null for the last child and for the root.
                int index = siblings.indexOf(this);
                if (index >= 0 && index + 1 < siblings.size()) {
                    return (TextNode) siblings.get(index + 1);
                }
            }
            return null;
        }

        public Object getChildAt(int name) {
            return attributes.getChildAt(name);
        }

        public int[] getOffsets() {
            return attributes.getOffsets();
        }

        public int getLength() {
            // For a run this is its length; for a paragraph it is the span from its first run to
            // the end of its last.
            return getEndOffset() - getStartOffset();
        }

        public void appendChild(TextNode child) {
            attributes.appendChild(child);
        }

        public void insertChild(TextNode child) {
            attributes.insertChild(child);
        }

        public void removeChildAt(int index) {
            attributes.removeChildAt(index);
        }

        public void removeChild(TextNode child) {
            attributes.removeChild(child);
        }

        public void setResolveParent(TextNode parent) {
            attributes.setResolveParent(parent);
        }

        public void addChangeListener(TextEventListener changeListener) {
            attributes.addChangeListener(changeListener);
        }

        public void removeChangeListener(TextEventListener changeListener) {
            attributes.removeChangeListener(changeListener);
        }

        @Override
        public String toString() {
            return name + "[" + getStartOffset() + "," + getEndOffset() + "] " + attributes;
        }
    }

    /**
     * An element with children: the root, or a paragraph. A paragraph has an outline level.
     */
    public class BranchElement extends AbstractElement {

        /**
         * Paragraphs when this is the root, runs when this is a paragraph.
         */
        final List<TextElement> children = new ArrayList<TextElement>();

        /**
         * Outline level. insertString copies it to paragraphs that split off, and
         * rebuildParagraphs keeps it.
         */
        int level;

        BranchElement(AbstractElement parent, String name, SimpleAttributeSet attributes) {
            super(parent, name, attributes);
        }

        public int getStartOffset() {
            // An empty branch reports 0.
            return children.isEmpty() ? 0 : children.get(0).getStartOffset();
        }

        public int getEndOffset() {
            return children.isEmpty() ? 0 : children.get(children.size() - 1).getEndOffset();
        }

        /**
         * The index of the child that holds the offset; the last child for offsets past the end.
         */
        public int getChildIndex(int pos) {
            // Linear scan that returns the first child whose end offset is past pos.
            for (int i = 0; i < children.size(); i++) {
                if (pos < children.get(i).getEndOffset()) {
                    return i;
                }
            }
            // Offsets beyond all children give the last child. With no children this returns 0,
            // for which getChild gives null.
            return Math.max(children.size() - 1, 0);
        }

        public TextElement getChild(int index) {
            return index >= 0 && index < children.size() ? children.get(index) : null;
        }

        public int getChildCount() {
            return children.size();
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
            // Also records the level in the element's attribute set.
            attributes.setLevel(level);
        }

        public boolean isLeaf() {
            return false;
        }
    }

    /**
     * A run of characters that share their character attributes.
     */
    public class LeafElement extends AbstractElement {

        /**
         * Number of characters in the run. The sum over all runs equals content.length(), implied
         * mark included.
         */
        int length;

        LeafElement(BranchElement parent, SimpleAttributeSet attributes, int length) {
            super(parent, CONTENT, attributes);
            this.length = length;
        }

        public int getStartOffset() {
            // Sums the lengths of all runs before this one in document order, so the result stays
            // correct after any edit. A run that is not in the tree gets the total length.
            int offset = 0;
            for (TextElement p : root.children) {
                for (TextElement r : ((BranchElement) p).children) {
                    if (r == this) {
                        return offset;
                    }
                    offset += ((LeafElement) r).length;
                }
            }
            return offset;
        }

        public int getEndOffset() {
            return getStartOffset() + length;
        }

        public int getChildIndex(int pos) {
            return -1;
        }

        public TextElement getChild(int index) {
            return null;
        }

        public int getChildCount() {
            return 0;
        }

        public int getLevel() {
            // A run takes its paragraph's level, or 0 without a parent.
            return parent != null ? parent.getLevel() : 0;
        }

        public void setLevel(int level) {
            attributes.setLevel(level);
        }

        public boolean isLeaf() {
            return true;
        }
    }
}
