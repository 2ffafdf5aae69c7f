package com.tf.spreadsheet.doc;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.util.CharOrderComparator;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps the known calculation environments, the current one, and the books of each environment.
 */
public class CalcEnvironment implements DocumentListener {

    // ---------- Fields ----------//

    /** The current environment */
    protected volatile static CalcEnvironment instance;

    /** Collection of all the environments that are known. */
    protected volatile static ArrayList instances = new ArrayList();

    /**
     * Books in the order they were added; the index used by getBook follows this order.
     */
    protected ArrayList books = new ArrayList();

    private Map properties = new Hashtable();

    /**
     * Stays null here because nothing in this class assigns it.
     */
    protected Runnable pendingTask = null;

    /** The title used for the calculator */
    public String title = null;

    protected String name;

    private static CharOrderComparator numberFormatter;

    /** The currently active book */
    public DocumentContext activeBook;

    // ---------- Constructors ----------//

    /**
     * Create a new environment with the given name.
     */
    protected CalcEnvironment(String name) {
        this.name = name;
    }

    // ---------- Methods ----------//

    /** Return the "CMCalc" environment, making it the current one. */
    public static CalcEnvironment getInstance() {
        CalcEnvironment result = instance;
        // Checks without the lock first, then checks again inside the lock, so only one thread
        // creates or swaps the instance. The volatile field makes the published value visible to
        // other threads.
        if (result == null || !result.name.equals("CMCalc")) {
            synchronized (CalcEnvironment.class) {
                result = instance;
                if (result == null || !result.name.equals("CMCalc")) {
                    // Whenever the current environment has another name, getInstance switches the
                    // current instance back to "CMCalc".
                    instance = result = findOrCreate("CMCalc");
                }
            }
        }

        return result;
    }

    /**
     * Makes the given environment the current one, adding it to the known environments if needed.
     * 
     * @param wb
     *            the environment to make the current one
     */
    public static synchronized void setInstance(CalcEnvironment wb) {
        // Passing the current instance does nothing. Passing null registers null in the list and
        // clears the current instance.
        if (wb != instance) {
            boolean found = false;
            for (int i = 0; i < instances.size(); i++) {
                // Uses equals, which this class does not override, so the check is by identity.
                if (((CalcEnvironment) instances.get(i)).equals(wb)) {
                    found = true;
                    break;
                }
            }

            // otherwise, add the given environment to the known ones
            if (!found) {
                instances.add(wb);
            }

            // make the given environment the current one
            instance = wb;
            return;
        }
    }

    /**
     * @return a default number formatter which for comparision.
     */
    public static CharOrderComparator getNumberFormatter() {
        // Created lazily without a lock, so two threads may each build one; the last assignment
        // wins.
        if (numberFormatter == null) {
            numberFormatter = CharOrderComparator.getInstance(LocaleUtil.getLocale());
        }
        return numberFormatter;
    }

    /**
     * Return the current environment.
     * 
     * @return the current environment, or null if there is none
     */
    public static CalcEnvironment getCurrent() {
        return instance;
    }

    /**
     * Return the environment with the given name, creating and registering one if none exists with that name.
     * 
     * @param name
     *            the name of the environment to be returned
     * @return the environment that has the given name
     */
    private synchronized static CalcEnvironment findOrCreate(String name) {

        // get the current length of the array of environments
        int len = instances.size();

        // iterate through the all the existing environments
        for (int i = 0; i < len; i++) {

            // get one of the existing environments
            CalcEnvironment shadow = (CalcEnvironment) instances.get(i);

            // if this environment has the same name as the one requested
            if (shadow.name.equals(name)) {
                // Names are compared with equals, so a null name in the list throws; the first
                // match wins.
                return shadow;
            }
        }

        // if the named environment was not found, create a new one for it
        CalcEnvironment temp = new CalcEnvironment(name);
        instances.add(temp);
        return temp;
    }

    /** Returns an object maintained by the calculator */
    public final Object getProperty(Object id) {
        return properties.get(id);
    }

    /** {@inheritDoc} */
    public String getTitle() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent cvEvent) {
    }

    /**
     * Return the width of a digit for the given font.
     * 
     * @param font
     *            the font for which the width should be calculated
     * @return always 9
     */
    public double getWidth(FontFormat font) {
        // The font argument is ignored; every font gives a fixed width of 9.
        return 9;
    }

    /**
     * Return the height of a digit for the given font.
     * 
     * @param font
     *            the font for which the height should be calculated
     * @return always 9
     */
    public double getHeight(FontFormat font) {
        return 9;
    }

    /**
     * Return the default size.
     */
    public static Dimension getDefaultSize() {
        return new Dimension(800, 600);
    }

    /**
     * Add the given book to the list and make it the active book.
     * 
     * @param book
     *            the book to add
     */
    public final void addBook(DocumentContext book) {

        // add the book to the list
        books.add(book);

        // make the new book active
        activeBook = book;
    }

    /**
     * Return the number of books.
     * 
     * @return the number of books.
     */
    public final int getBookCount() {
        // return the number of books
        return books.size();
    }

    /**
     * Return the book at the given index.
     * 
     * @param index
     *            the zero-based index of the desired book
     * @return the book at the given index
     */
    public final DocumentContext getBook(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0 to getBookCount() - 1.
        return (DocumentContext) books.get(index);
    }
}
