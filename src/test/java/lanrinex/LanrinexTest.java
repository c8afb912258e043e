package lanrinex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program as Lanrinex.main does, on the example files with the default cut-offs, and
 * opens spot windows by a double-click on the main table.
 */
public class LanrinexTest {
    dataTable main;

    @Before
    public void start() throws Throwable {
        Lanrinex.main(new String[] {"example/features.tab", "example/screen.tsv"});
        edt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof dataTable && f.isDisplayable()) {
                    main = (dataTable) f;
                }
            }
        });
    }

    @After
    public void close() throws Throwable {
        edt(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    static void edt(Runnable r) throws Throwable {
        try {
            EventQueue.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Selects the view row of the main table and double-clicks it; returns the new window. */
    spotInfo open(int viewRow) {
        main.jTable1.setRowSelectionInterval(viewRow, viewRow);
        main.jTable1.dispatchEvent(new MouseEvent(main.jTable1, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        spotInfo si = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof spotInfo && f.isDisplayable()) {
                si = (spotInfo) f;
            }
        }
        return si;
    }

    static <T extends Component> ArrayList<T> find(Container c, Class<T> type, ArrayList<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    public void loadsFeaturesAndScreen() throws Throwable {
        edt(() -> {
            assertEquals(5, main.lanrinex.allSGDInfo.size());
            assertEquals("", main.lanrinex.allSGDInfo.get("YCL003W").gene);
            assertEquals("Made-up membrane enzyme; needs Tfc3p to reach its place.", main.lanrinex.allSGDInfo.get("YBR002C").desc);
            assertEquals(1.2, main.getAdjustedSpotSize(120.0), 1e-9);

            TableModel m = main.jTable1.getModel();
            // YBR002C: set 2 has control 0, so only sets 1 and 3 count
            assertEquals(1.0, (Double) m.getValueAt(1, 6), 1e-9);
            assertEquals(2.3, (Double) m.getValueAt(1, 8), 1e-9);
            assertEquals(2.3, (Double) m.getValueAt(1, 10), 1e-9);
            assertEquals(1.3, (Double) m.getValueAt(1, 14), 1e-9);
            assertEquals(2, m.getValueAt(1, 12));
            assertEquals(2, ((Hit) m.getValueAt(1, 16)).i);
            assertEquals(5, m.getValueAt(1, 0));
            assertEquals(1, m.getValueAt(1, 11));
            // YAL001C: spotted twice; set 3 has no experiment size
            assertEquals(1.05, (Double) m.getValueAt(0, 6), 1e-9);
            assertEquals(1, ((Hit) m.getValueAt(0, 16)).i);
            assertEquals(1, m.getValueAt(0, 0));
            assertEquals(2, m.getValueAt(0, 11));
            // YEL005C: no control size at all, so no ratio and the last rank
            assertNull(m.getValueAt(5, 10));
            assertEquals(0, ((Hit) m.getValueAt(5, 16)).i);
            assertEquals(6, m.getValueAt(5, 0));

            assertEquals("ORF", main.jTable1.getColumnName(4));
            assertEquals("Gene", main.jTable1.getColumnName(5));
            assertEquals(15, main.jTable1.getColumnCount());
        });
    }

    @Test
    public void opensSpotWindow() throws Throwable {
        edt(() -> {
            spotInfo si = open(1);
            assertEquals(1, si.currRow);
            Object[][] rows = si.getTableData();
            assertEquals(4, rows.length);
            assertEquals("Mean", rows[0][0]);
            assertEquals(2.3, (Double) rows[0][3], 1e-9);
            assertEquals(2, rows[2][0]);
            assertEquals(0.0, (Double) rows[2][1], 1e-9);
            assertEquals("-", rows[2][3]);
            assertEquals(1.2, (Double) rows[2][4], 1e-9);
            assertEquals(2.5, (Double) rows[1][3], 1e-9);
            assertEquals(0, si.jTable1.getSelectedRow());

            ArrayList<String> labels = new ArrayList<String>();
            for (JLabel l : find(si.getContentPane(), JLabel.class, new ArrayList<JLabel>())) {
                labels.add(l.getText());
            }
            assertTrue(labels.contains("YBR002C"));
            assertTrue(labels.contains("<html><u>RER2</u></html>"));
            assertEquals("(1,1,2)", si.positionJLabel.getText());
            assertEquals("5", si.rankJLabel.getText());
            assertTrue(si.jEditorPane1.getText().contains("needs Tfc3p to reach its place."));
        });
    }
}
