/*
 * Browses external storage for PDF files as a list, starting at the storage root, and opens a
 * chosen file in RenderScreen. currentDir is the shared state. onCreate, back presses and item
 * clicks change it and then call loadFiles, which rebuilds currentFiles and the adapter from the
 * same array, so list positions index currentFiles directly. The directory survives recreation
 * through the "curDir" key, written in onSaveInstanceState and read in onCreate.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class PDFDroid extends ListActivity
{
    /**
     * Starting directory and the stopping point for back navigation; read once when the class
     * loads.
     */
    private static final File rootDir =
            new File(Environment.getExternalStorageDirectory().getPath());
    private File currentDir;
    private File[] currentFiles;

    //--------------------------------------------------------
    // overriding method
    //--------------------------------------------------------

    @Override
    public void onBackPressed()
    {
        File parentDir = currentDir.getParentFile();

        // Back leaves the activity at the storage root (paths compared ignoring case) or at a
        // directory with no parent; anywhere else it climbs one level instead.
        if (currentDir.getPath().compareToIgnoreCase(rootDir.getPath()) == 0
            || parentDir == null)
        {
            super.onBackPressed();
        }
        else
        {
            currentDir = parentDir;
            loadFiles();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the directory saved under "curDir" so recreation keeps the user's place.
            currentDir = (File)savedInstanceState.getSerializable("curDir");
        }
        else
        {
            currentDir = rootDir;
        }

        loadFiles();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Valid because loadFiles builds the adapter strings from currentFiles in the same order,
        // including the ".." entry at index 0.
        File currentPath = currentFiles[position];

        // The synthetic ".." entry is matched by its path, since new File("..") keeps that
        // relative path; it moves up one level.
        if (currentPath.getPath().equals(".."))
        {
            currentDir = currentDir.getParentFile();
            loadFiles();
        }
        else if (currentPath.isDirectory())
        {
            currentDir = currentPath;
            loadFiles();
        }
        else
        {
            // Any non-directory here passed the .pdf filter; the view intent carries a file URI
            // and targets RenderScreen explicitly.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(currentPath), this,
                                       RenderScreen.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putSerializable("curDir", currentDir);
    }

    //--------------------------------------------------------
    // inner method
    //--------------------------------------------------------

    private void loadFiles()
    {
        // list files in current directory
        currentFiles = currentDir.listFiles(new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                // Keeps directories for navigation, and regular files only when the name ends in
                // ".pdf" in any letter case; lowercasing with Locale.US keeps the match
                // independent of the device locale.
                return (f.isDirectory() ||
                      (f.isFile() &&
                       f.getName().toLowerCase(Locale.US).endsWith(".pdf")));
            }
        });

        // if couldn't access current directory, use an empty list
        if (currentFiles == null)
        {
            // listFiles returns null when the path is not a readable directory; an empty array
            // lets the steps below run unchanged.
            currentFiles = new File[0];
        }

        // sort
        Arrays.sort(currentFiles, new Comparator()
        {
            @Override
            public int compare(Object x, Object y)
            {
                File rhs = (File)x;
                File lhs = (File)y;
                boolean rhsIsDirectory = rhs.isDirectory();
                boolean lhsIsDirectory = lhs.isDirectory();

                // Directories sort before files, and names within each group compare ignoring
                // case, so "Docs", "a.pdf", "B.pdf" come out in that order.
                if (rhsIsDirectory && !lhsIsDirectory)
                {
                    return -1;
                }
                else if (!rhsIsDirectory && lhsIsDirectory)
                {
                    return 1;
                }

                return rhs.getName().compareToIgnoreCase(lhs.getName());
            }
        });

        // add parent directory to list if possible
        if (currentDir.getParent() != null)
        {
            // Shifts the entries right by one so ".." sits at position 0, above the sorted list.
            File[] temp = new File[currentFiles.length + 1];

            System.arraycopy(currentFiles, 0, temp, 1, currentFiles.length);
            temp[0] = new File("..");
            currentFiles = temp;
        }

        // make adapter and set
        String[] fileStrings = new String[currentFiles.length];

        for (int i = 0; i < currentFiles.length; i++)
        {
            fileStrings[i] = currentFiles[i].getName();
        }

        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileStrings));
    }
}
