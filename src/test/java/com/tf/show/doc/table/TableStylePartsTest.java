/*
 * Resolves a table style id to a preset through TableStyleIDList, builds that preset with
 * TableStyleFactory for a fresh Master, and reads its per-element contexts to check fills, tints
 * and border widths and colours. An id absent from the list comes back as null. Passing that null
 * to the factory gives the fallback style class named by Theme_8's location.
 */
package com.tf.show.doc.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import org.junit.Test;

/**
 * A table names its style by the style id; the preset style it resolves to gives the header row,
 * the banded rows and the rest of the table their own fill and borders.
 */
public class TableStylePartsTest {

    @Test
    public void presetStyleGivesHeaderBandAndBodyParts() {
        TableStyleIDList id = TableStyleIDList.getTableStyleID("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");
        assertSame(TableStyleIDList.Medium_9, id);

        // Besides the id, the factory needs a class loader and a Master; a new Master over an
        // empty ShowDoc is enough here.
        DefaultTableStyle style = TableStyleFactory.createTableStyle(
                getClass().getClassLoader(), id, new Master(new ShowDoc()));

        TableStyleContext header = style.getTableStyleContext(TableStyleElement.First_Row);
        assertEquals(ColorSchemeKey.accent1, header.getColorObject());
        // The header fill is the plain accent colour, so its tint stays null. The banded rows
        // below carry a tint of 0.4 over the same accent.
        assertNull(header.tint);
        assertEquals(3.0, header.getLineContext(TableStyleBorderType.BottomBorder).getLineWidth(null), 0);

        TableStyleContext band = style.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
        assertEquals(ColorSchemeKey.accent1, band.getColorObject());
        assertEquals(0.4f, band.tint, 0f);

        TableStyleContext body = style.getTableStyleContext(TableStyleElement.Whole_Table);
        assertEquals(1.0, body.getLineContext(TableStyleBorderType.LeftBorder).getLineWidth(null), 0);
        assertEquals(ColorSchemeKey.lt1, body.getLineContext(TableStyleBorderType.LeftBorder).getLineColorObject());
    }

    @Test
    public void unknownStyleIdFallsBackToTheGridStyle() {
        assertNull(TableStyleIDList.getTableStyleID("{00000000-0000-0000-0000-000000000000}"));
        DefaultTableStyle style = TableStyleFactory.createTableStyle(
                getClass().getClassLoader(), null, new Master(new ShowDoc()));
        // getLocation is compared with the style's class name, so it holds the fully qualified
        // name of the class the factory returns for a null id.
        assertEquals(TableStyleIDList.Theme_8.getLocation(), style.getClass().getName());
    }
}
