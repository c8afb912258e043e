/*
 * Runs the whole program as main does, on the example files with cut-offs 0.5 and 2.0, then drives
 * it as a user would: selecting rows, double-clicking, pressing buttons, typing, and hovering or
 * clicking in the description pane. start finds the new main window. Each test checks model cells,
 * view rows and spotInfo state. close disposes every frame so the next test finds only its own
 * windows. All checks run inside edt on the event thread, after the window creation that main
 * queued there.
 */
package lanrinex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program as Lanrinex.main does, on the example files with the default cut-offs, and
 * opens spot windows by a double-click on the main table.
 */
public class LanrinexTest {
    /**
     * Set by start to the displayable dataTable, so each test gets a fresh one.
     */
    dataTable main;

    @Before
    public void start() throws Throwable {
        Lanrinex.main(new String[] {"example/features.tab", "example/screen.tsv"});
        // main queues the window with invokeLater; invokeAndWait queues behind it on the same
        // thread, so the frame exists by the time this runs.
        edt(() -> {
            for (Frame f : Frame.getFrames()) {
                // Disposed frames from earlier tests still appear in getFrames, so only a
                // displayable one is taken.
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
                // dispose does not trigger the exit-on-close action, so the JVM keeps running for
                // later tests.
                f.dispose();
            }
        });
    }

    static void edt(Runnable r) throws Throwable {
        try {
            // Rethrowing the cause makes a failed assertion inside the lambda fail the test as
            // itself, not as an invocation error.
            EventQueue.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Selects the view row of the main table and double-clicks it; returns the new window. */
    spotInfo open(int viewRow) {
        // The handler opens a window only when a row is selected, so the selection is set first.
        main.jTable1.setRowSelectionInterval(viewRow, viewRow);
        // dispatchEvent delivers the event at once on the event thread, so the spot window exists
        // on return; the click count of 2 is what the handler checks.
        main.jTable1.dispatchEvent(new MouseEvent(main.jTable1, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        spotInfo si = null;
        // Keeps the last displayable spotInfo found, since windows opened earlier in the same test
        // stay open.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof spotInfo && f.isDisplayable()) {
                si = (spotInfo) f;
            }
        }
        return si;
    }

    /**
     * Walks nested containers depth first, adding matches to found and returning it.
     */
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
            // Five features with a non-empty name are loaded, and YCL003W has an empty gene name.
            assertEquals(5, main.lanrinex.allSGDInfo.size());
            assertEquals("", main.lanrinex.allSGDInfo.get("YCL003W").gene);
            assertEquals("Made-up membrane enzyme; needs Tfc3p to reach its place.", main.lanrinex.allSGDInfo.get("YBR002C").desc);
            // 120 / 1.2 shows that the median of all positive sizes in the example screen is 100.
            assertEquals(1.2, main.getAdjustedSpotSize(120.0), 1e-9);

            // Model rows are in file order, whatever the view's order.
            TableModel m = main.jTable1.getModel();
            // YBR002C: set 2 has control 0, so only sets 1 and 3 count
            assertEquals(1.0, (Double) m.getValueAt(1, 6), 1e-9);
            // Means are sums of median-scaled sizes over the 2 counted sets; ratio 2.3 is above
            // 2.0, so the hit is 2, and diff is 2.3 - 1.0.
            assertEquals(2.3, (Double) m.getValueAt(1, 8), 1e-9);
            assertEquals(2.3, (Double) m.getValueAt(1, 10), 1e-9);
            assertEquals(1.3, (Double) m.getValueAt(1, 14), 1e-9);
            assertEquals(2, m.getValueAt(1, 12));
            assertEquals(2, ((Hit) m.getValueAt(1, 16)).i);
            // Rank 5 of 6: only the spot without a ratio ranks after it.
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
            // The 17 model columns minus the two hidden size arrays.
            assertEquals(15, main.jTable1.getColumnCount());
        });
    }

    @Test
    public void opensSpotWindow() throws Throwable {
        edt(() -> {
            spotInfo si = open(1);
            assertEquals(1, si.currRow);
            // Row 0 is the Mean row, then one row per set; set 2 has control 0, so its ratio shows
            // "-" while its experiment size 1.2 is still listed.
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
            // Position reads plate, row, column.
            assertEquals("(1,1,2)", si.positionJLabel.getText());
            assertEquals("5", si.rankJLabel.getText());
            assertTrue(si.jEditorPane1.getText().contains("needs Tfc3p to reach its place."));
        });
    }

    static void press(spotInfo si, String text) {
        for (JButton b : find(si.getContentPane(), JButton.class, new ArrayList<JButton>())) {
            if (b.getText().equals(text)) {
                b.doClick();
            }
        }
    }

    /** A mouse event of the given type over the middle of the word in the description pane. */
    static MouseEvent overWord(spotInfo si, int type, String word) {
        try {
            String text = si.jEditorPane1.getDocument().getText(0, si.jEditorPane1.getDocument().getLength());
            Rectangle2D r = si.jEditorPane1.modelToView2D(text.indexOf(word) + word.length() / 2);
            return new MouseEvent(si.jEditorPane1, type, 0, 0, (int) r.getX() + 1, (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1);
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    static Color ratioColour(spotInfo si, int row) {
        return si.jTable1.prepareRenderer(si.jTable1.getCellRenderer(row, 3), row, 3).getForeground();
    }

    @Test
    public void prevNextTopFollowViewOrder() throws Throwable {
        edt(() -> {
            // Sorting by rank makes view order differ from model order, so Prev, Next and Top must
            // follow the view.
            main.jTable1.getRowSorter().toggleSortOrder(0);
            spotInfo si = open(0);
            assertEquals(0, si.currRow);
            // Prev on the top view row leaves the spot unchanged.
            press(si, "Prev");
            assertEquals(0, si.currRow);
            press(si, "Next");
            // Model row 3 holds rank 2, the second view row, and the main table's selection moves
            // with it.
            assertEquals(3, si.currRow);
            assertEquals("2", si.rankJLabel.getText());
            assertEquals(1, main.jTable1.getSelectedRow());
            press(si, "Next");
            assertEquals(2, si.currRow);
            press(si, "Prev");
            assertEquals(3, si.currRow);
            // Top returns to view row 0 and selects it again in the main table.
            press(si, "Top");
            assertEquals(0, si.currRow);
            assertEquals(0, main.jTable1.getSelectedRow());
        });
    }

    @Test
    public void jumpToAndFindDupe() throws Throwable {
        edt(() -> {
            spotInfo si = open(0);
            // The only text field, which holds the jump target.
            JTextField field = find(si.getContentPane(), JTextField.class, new ArrayList<JTextField>()).get(0);
            // RAD57 of row 4 contains "rad5", but the exact match of row 5 comes first
            field.setText("RAD5");
            press(si, "Jump to:");
            assertEquals(5, si.currRow);
            // then substring matches, wrapping to the top
            field.setText("rad");
            press(si, "Jump to:");
            assertEquals(4, si.currRow);
            field.setText("tfc3");
            press(si, "Jump to:");
            assertEquals(0, si.currRow);
            field.setText("  rer2 ");
            // Releasing Enter jumps like the button; surrounding spaces and lower case still match
            // gene RER2 of row 1.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertEquals(1, si.currRow);

            // Row 3 is the second spot of YAL001C, so Find dupe moves to its other copy in row 0.
            si = open(3);
            press(si, "Find dupe");
            assertEquals(0, si.currRow);
            assertEquals(0, main.jTable1.getSelectedRow());
        });
    }

    @Test
    public void descriptionTooltipAndClick() throws Throwable {
        edt(() -> {
            spotInfo si = open(0);
            // Hovering over a feature name shows that feature's gene and description.
            assertEquals("RAD57: Made-up repair protein; binds Tfc3p and Rad5p.",
                    si.jEditorPane1.getToolTipText(overWord(si, MouseEvent.MOUSE_MOVED, "YDR004W")));
            // A name ending in p, such as Rer2p, gets the tooltip of the feature whose gene is
            // RER2.
            assertEquals("RER2: Made-up membrane enzyme; needs Tfc3p to reach its place.",
                    si.jEditorPane1.getToolTipText(overWord(si, MouseEvent.MOUSE_MOVED, "Rer2p")));
            // An ordinary word gets no tooltip.
            assertNull(si.jEditorPane1.getToolTipText(overWord(si, MouseEvent.MOUSE_MOVED, "transfer")));

            // Clicking a name moves the spot window to that spot and replaces the description.
            si.jEditorPane1.dispatchEvent(overWord(si, MouseEvent.MOUSE_CLICKED, "YDR004W"));
            assertEquals(4, si.currRow);
            si.jEditorPane1.dispatchEvent(overWord(si, MouseEvent.MOUSE_CLICKED, "Rad5p"));
            assertEquals(5, si.currRow);
            assertTrue(si.jEditorPane1.getText().contains("Made-up helper of Rad57p"));
        });
    }

    @Test
    public void ratioColours() throws Throwable {
        edt(() -> {
            spotInfo si = open(1);
            // For spot 1, the Mean row and set 1 are above the high cut-off and shown red; set 2
            // has no ratio and is light gray.
            assertEquals(Color.red, ratioColour(si, 0));
            assertEquals(Color.red, ratioColour(si, 1));
            assertEquals(Color.lightGray, ratioColour(si, 2));

            // For spot 4, set 1 at 0.3 / 1.2 = 0.25 is below the low cut-off and green, while the
            // Mean row is white.
            si = open(4);
            assertEquals(Color.white, ratioColour(si, 0));
            assertEquals(Color.green, ratioColour(si, 1));
            assertEquals(Color.black, ratioColour(si, 2));
            assertEquals(Color.red, ratioColour(si, 3));
        });
    }

    @Test
    public void circlesOfSelectedSet() throws Throwable {
        edt(() -> {
            spotInfo si = open(4);
            // Paints off screen into a 100 by 50 image; the pixel checks treat the left side as
            // the control circle and the right as the experiment circle.
            BufferedImage img = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
            // set 1: control 1.2 is a wide circle, experiment 0.3 a small one
            si.jTable1.setRowSelectionInterval(1, 1);
            si.jPanel1.paint(img.getGraphics());
            // Masking off the alpha byte makes a black pixel read 0; (30, 37) lies inside the wide
            // control circle and (70, 37) outside the small experiment one.
            assertNotEquals(0, img.getRGB(30, 37) & 0xffffff);
            assertEquals(0, img.getRGB(70, 37) & 0xffffff);
            // the Mean row: experiment 1.43
            si.jTable1.setRowSelectionInterval(0, 0);
            // Repaints into the same image, where the larger Mean experiment circle now covers
            // (70, 37).
            si.jPanel1.paint(img.getGraphics());
            assertNotEquals(0, img.getRGB(70, 37) & 0xffffff);
        });
    }

    @Test
    public void focusSelectsSpotRowAgain() throws Throwable {
        edt(() -> {
            spotInfo si = open(0);
            main.jTable1.setRowSelectionInterval(3, 3);
            // Calls the window's focus listeners directly with a built event, so no real focus is
            // needed.
            for (WindowFocusListener l : si.getWindowFocusListeners()) {
                l.windowGainedFocus(new WindowEvent(si, WindowEvent.WINDOW_GAINED_FOCUS));
            }
            // Focus on the spot window selects its spot, view row 0, in the main table again.
            assertEquals(0, main.jTable1.getSelectedRow());
        });
    }
}
