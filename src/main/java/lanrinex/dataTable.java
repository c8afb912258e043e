/*
 * Builds the main spot table from a tab-separated screen file. readScreen parses each row's raw
 * control and experiment sizes for every set and finds the median of all positive sizes. It then
 * derives each spot's means, ratio, log2 ratio, difference, hit call, copy count and rank into
 * tableData. The constructor must run readScreen before initComponents, because the table model is
 * built from tableData and the two column arrays. The view can be sorted, so setupSpotInfo maps
 * the selected view row back to a model row before reading its cells into a spotInfo, which also
 * gets this frame and its table.
 */
package lanrinex;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Main window: one row a spot of the screen file. Sizes are adjusted by the median of all
 * positive sizes in the file, so a typical spot is 1.0. A double-click on a row opens a spotInfo
 * for it.
 */
public class dataTable extends JFrame {
    /**
     * Set by the constructor; readScreen looks up gene names and descriptions in its allSGDInfo.
     */
    public Lanrinex lanrinex;
    private double lowCutOff;
    private double highCutOff;
    /**
     * Written by readScreen before any size is scaled; getAdjustedSpotSize divides by it, so it
     * must be set first.
     */
    private double median;
    /**
     * One row a spot, in the 17 model columns of columnNames. Columns 7 and 9 hold the raw sizes
     * of each set (index 0 unused) for spotInfo.setupTable and are removed from the view.
     */
    private Object[][] tableData;
    /**
     * Its 17 entries line up by index with columnClasses and each row array; all cell reads use
     * model indices, not view indices.
     */
    private String[] columnNames = {"Rank", "Plate", "Row", "Col", "ORF", "Gene", "Ctrl", "Ctrl sets",
        "Exp", "Exp sets", "Ratio", "Copies", "Sets", "Log2 ratio", "Diff", "Description", "Hit"};
    /**
     * Returned by the model's getColumnClass, so the row sorter compares numbers as numbers rather
     * than as text; the casts in setupSpotInfo rely on these classes.
     */
    private Class[] columnClasses = {Integer.class, Integer.class, Integer.class, Integer.class, String.class,
        String.class, Double.class, Object.class, Double.class, Object.class, Double.class, Integer.class,
        Integer.class, Double.class, Double.class, String.class, Object.class};

    /**
     * Creates new form dataTable
     */
    public dataTable(Lanrinex lanrinex, String screenFile, double lowCutOff, double highCutOff) throws IOException {
        this.lanrinex = lanrinex;
        this.lowCutOff = lowCutOff;
        this.highCutOff = highCutOff;
        // Must come before initComponents, which wraps tableData in the model.
        readScreen(screenFile);
        initComponents();
        // Column 9 goes first: removing 7 first would shift the experiment column to view index 8.
        // Removal only hides them from the view, so model indices 7 and 9 still hold the arrays,
        // and the view shows 15 columns.
        jTable1.removeColumn(jTable1.getColumnModel().getColumn(9));
        jTable1.removeColumn(jTable1.getColumnModel().getColumn(7));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Lanrinex");

        // Cells keep the Integer, Double, Double[] and Hit objects that readScreen stored, which
        // setupSpotInfo casts back.
        jTable1.setModel(new DefaultTableModel(tableData, columnNames) {
            public Class getColumnClass(int column) {
                return columnClasses[column];
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        });
        // Once sorted, view order and model order differ, which is why row indices are converted
        // before model reads.
        jTable1.setAutoCreateRowSorter(true);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
        // With no selected row, setupSpotInfo could not convert a row index, so a double-click
        // alone does nothing.
        if (evt.getClickCount() == 2 && jTable1.getSelectedRow() >= 0) {
            spotInfo si = new spotInfo();
            // These links are set before setupSpotInfo so the spot window can read the main table
            // and step to other rows.
            si.lanrinex = lanrinex;
            si.sourceDataTable = this;
            si.sourceDT = jTable1;
            setupSpotInfo(si);
            si.setVisible(true);
        }
    }//GEN-LAST:event_jTable1MouseClicked

    /**
     * Fills si for the row selected in jTable1.
     */
    public void setupSpotInfo(spotInfo si) {
        TableModel m = jTable1.getModel();
        // Converted to the model index, since after a column sort the view row would point at
        // another spot.
        int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
        si.currRow = row;
        // setupTable runs first so the spot table has rows before its first row is selected.
        si.setupTable((Double[]) m.getValueAt(row, 7), (Double[]) m.getValueAt(row, 9));
        si.jTable1.setRowSelectionInterval(0, 0);
        si.setOrf((String) m.getValueAt(row, 4));
        si.setGene((String) m.getValueAt(row, 5));
        si.setPosition((Integer) m.getValueAt(row, 1), (Integer) m.getValueAt(row, 2), (Integer) m.getValueAt(row, 3));
        si.setCopies((Integer) m.getValueAt(row, 11));
        si.setRank((Integer) m.getValueAt(row, 0));
        si.jEditorPane1.setText((String) m.getValueAt(row, 15));
        si.jPanel1.repaint();
        si.jPanel2.repaint();
    }

    /**
     * Reads the screen file: a header line, then plate, row, column, ORF, the control sizes of
     * sets 1..n and the experiment sizes of sets 1..n. An empty field or NA is no value.
     */
    private void readScreen(String screenFile) throws IOException {
        ArrayList<String[]> lines = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new FileReader(screenFile));
        try {
            // The first line is the header and is read only to skip it.
            String line = in.readLine();
            while ((line = in.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so a row ending in blank sizes keeps
                // all its columns and its set count.
                lines.add(line.split("\t", -1));
            }
        } finally {
            in.close();
        }
        tableData = new Object[lines.size()][17];
        ArrayList<Double> sizes = new ArrayList<Double>();
        HashMap<String, Integer> copies = new HashMap<String, Integer>();
        for (int r = 0; r < lines.size(); r++) {
            String[] fields = lines.get(r);
            // Four fixed fields, then n control and n experiment sizes; for example, 10 fields
            // give n = 3, with control in fields 4..6 and experiment in 7..9.
            int n = (fields.length - 4) / 2;
            Double[] ctrl = new Double[n + 1];
            Double[] exp = new Double[n + 1];
            for (int idx = 1; idx <= n; idx++) {
                ctrl[idx] = parseSize(fields[3 + idx]);
                exp[idx] = parseSize(fields[3 + n + idx]);
            }
            // Positive sizes of both kinds, across all rows, feed one median; zero, negative and
            // missing sizes are left out.
            for (int idx = 1; idx <= 2 * n; idx++) {
                Double size = idx <= n ? ctrl[idx] : exp[idx - n];
                if (size != null && size > 0) {
                    sizes.add(size);
                }
            }
            String orf = fields[3].trim();
            // Counts the rows that share this ORF, so a spot printed twice shows 2 in Copies.
            copies.put(orf, copies.containsKey(orf) ? copies.get(orf) + 1 : 1);
            tableData[r][1] = Integer.valueOf(fields[0].trim());
            tableData[r][2] = Integer.valueOf(fields[1].trim());
            tableData[r][3] = Integer.valueOf(fields[2].trim());
            tableData[r][4] = orf;
            tableData[r][7] = ctrl;
            tableData[r][9] = exp;
        }
        Collections.sort(sizes);
        int mid = sizes.size() / 2;
        // An odd count takes the middle value, an even count the mean of the two middle ones; for
        // example, 80, 100, 120, 150 give (100 + 120) / 2 = 110.
        median = sizes.size() % 2 == 1 ? sizes.get(mid) : (sizes.get(mid - 1) + sizes.get(mid)) / 2;

        for (Object[] row : tableData) {
            Double[] ctrl = (Double[]) row[7];
            Double[] exp = (Double[]) row[9];
            double ctrlSum = 0;
            double expSum = 0;
            int sets = 0;
            // A set counts only when keepData accepts it, so a missing size or a zero control
            // drops the whole set, not one side of it.
            for (int idx = 1; idx < ctrl.length; idx++) {
                if (keepData(ctrl[idx], exp[idx])) {
                    ctrlSum += getAdjustedSpotSize(ctrl[idx]);
                    expSum += getAdjustedSpotSize(exp[idx]);
                    sets++;
                }
            }
            SGDInfo info = lanrinex.allSGDInfo.get(row[4]);
            row[5] = info == null ? "" : info.gene;
            row[11] = copies.get(row[4]);
            row[12] = sets;
            row[15] = info == null ? "" : info.desc;
            row[16] = new Hit(0);
            // A spot with no counted set keeps null means and ratio, and a Hit of 0.
            if (sets > 0) {
                // This is a ratio of sums, not a mean of per-set ratios: controls 1.2 and 0.8 with
                // experiments 2.5 and 2.1 give 4.6 / 2.0 = 2.3. Scaling by the median cancels out
                // here but not in Diff.
                double ratio = expSum / ctrlSum;
                row[6] = ctrlSum / sets;
                row[8] = expSum / sets;
                row[10] = ratio;
                row[13] = Math.log(ratio) / Math.log(2);
                row[14] = (expSum - ctrlSum) / sets;
                row[16] = new Hit(ratio < lowCutOff ? 1 : ratio > highCutOff ? 2 : 0);
            }
        }

        // A shallow copy: the rows are shared, so ranks written through byRatio land in tableData
        // while its file order stays the same.
        Object[][] byRatio = tableData.clone();
        Arrays.sort(byRatio, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                // Rows without a ratio sort after all others and tie with each other.
                if (a[10] == null || b[10] == null) {
                    return (a[10] == null ? 1 : 0) - (b[10] == null ? 1 : 0);
                }
                return ((Double) a[10]).compareTo((Double) b[10]);
            }
        });
        // Rank 1 is the lowest ratio; equal ratios keep file order because the object sort is
        // stable.
        for (int rank = 0; rank < byRatio.length; rank++) {
            byRatio[rank][0] = rank + 1;
        }
    }

    private static Double parseSize(String field) {
        field = field.trim();
        // Any other text makes Double.valueOf throw NumberFormatException, which ends the read.
        return field.isEmpty() || field.equals("NA") ? null : Double.valueOf(field);
    }

    /**
     * A size divided by the median of all positive sizes in the screen file.
     */
    public Double getAdjustedSpotSize(Double size) {
        // Callers pass only sizes that keepData accepted, since unboxing a null size would throw.
        return size / median;
    }

    /**
     * True when both sizes are there and the control is above 0, so that exp / ctrl is defined.
     */
    public boolean keepData(Double ctrl, Double exp) {
        // A control above 0 in every counted set keeps ctrlSum above 0 whenever sets is positive,
        // so the ratio never divides by zero; an experiment size of 0 is still kept.
        return ctrl != null && exp != null && ctrl > 0;
    }

    public double getLowCutOff() {
        return lowCutOff;
    }

    public double getHighCutOff() {
        return highCutOff;
    }

    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private JScrollPane jScrollPane1;
    public JTable jTable1;
    // End of variables declaration//GEN-END:variables
}
