/*
 * Shows one row of a main table, sourceDT, in a fixed-size window. The window holds a small table
 * of control and experiment spot sizes for each set, with their ratio and difference, circles
 * sized from those values, labels for ORF, gene, position, rank and copy count, and an HTML
 * description pane. It is filled through setupTable and the setter methods, with currRow holding
 * the row's model index. setupTable must run before the panels paint, because they read tableData.
 * Prev, Next, Top, the find controls and clicks on names in the description all move the selection
 * in sourceDT and then pass this window to sourceDataTable.setupSpotInfo, while hovering over the
 * description looks words up in lanrinex.allSGDInfo.
 */
package lanrinex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.net.URI;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The public fields lanrinex, sourceDataTable, currRow and sourceDT are not assigned anywhere in
 * this class. Every handler that reads them needs them set from outside first.
 */
public class spotInfo extends JFrame {
    /**
     * Supplies allSGDInfo, the ORF-keyed map that the description tooltip and click handler search
     * for gene names and descriptions.
     */
    public Lanrinex lanrinex;
    /**
     * Source of the keep rule, the ratio cut-offs, spot-size adjustment and setupSpotInfo. Every
     * navigation path calls setupSpotInfo after moving the selection.
     */
    public dataTable sourceDataTable;
    /**
     * Rows built by setupTable. Row 0 is the Mean row, and each later row is one set with both
     * values present, in five columns matching MyTableModel. It is null until setupTable runs.
     */
    private Object[][] tableData;
    /**
     * Model index, not view index, of the shown row in sourceDT. Handlers convert it with
     * convertRowIndexToView before selecting, while the Mean values and the Hit cell are read
     * through the model with it directly.
     */
    public int currRow;
    /**
     * Main table whose selection this window moves. JTable.getValueAt takes view indices, so the
     * columns 4 and 5 read in doFind are view columns.
     */
    public JTable sourceDT;
    
    /**
     * Creates new form spotInfo
     */
    public spotInfo() {
        // Only builds the components, and tableData stays null. setupTable therefore has to run
        // before the window is shown, or the circle panels throw while painting.
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTextField1 = new JTextField();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane3 = new JScrollPane();
        // Computes the tooltip from the word under the pointer rather than from fixed text.
        // setToolTipText("") below registers the pane with the tooltip manager, so this method is
        // consulted on each hover.
        jEditorPane1 = new JEditorPane(){
            public String getToolTipText(MouseEvent evt) {
                Point p = evt.getPoint();
                // viewToModel maps the pointer to a document offset, which the scans below use as
                // their starting point in the document text.
                int pos = viewToModel(p);

                try {
                    String text = jEditorPane1.getDocument().getText(0, jEditorPane1.getDocument().getLength());
                    int start = pos;
                    String delims = " ,;:/\"().?[]{}";
                    // Walks left to the nearest delimiter or offset 0, and right to the nearest
                    // delimiter or the end, and hover is the text between them. For "see ABC12,
                    // now" with the pointer inside ABC12, start stops on the space and end on the
                    // comma, giving ABC12. With the pointer on a delimiter, start equals end, the
                    // substring call throws, and the catch returns null.
                    while (start > 0 && !delims.contains(text.substring(start, start + 1))) {
                        start--;
                    }
                    int end = pos;
                    while (end < text.length() && !delims.contains(text.substring(end, end + 1))) {
                        end++;
                    }
                    String hover = text.substring(start + 1, end).trim();
                    
                    String desc = null;
                    
                    // The loop does not stop at a match, so if two keys differ only in case, the
                    // last one iterated wins. The label is the gene name, or the ORF key when the
                    // gene is empty, followed by ": " and the description.
                    if(end > start){
                        for (String orf : lanrinex.allSGDInfo.keySet()) {
                            if (orf.toLowerCase().equals(hover.toLowerCase())) {
                                desc = (lanrinex.allSGDInfo.get(orf).gene.isEmpty() ? orf : lanrinex.allSGDInfo.get(orf).gene) + ": " + lanrinex.allSGDInfo.get(orf).desc;
                            }
                        }
                    }
                    
                    if(desc != null){
                        return desc;
                    }
                    
                    // In the second pass a hyphen also ends a word, so only the hyphen-separated
                    // piece under the pointer is tried, this time against gene names instead of
                    // ORF keys.
                    start = pos;                    
                    delims = " ,;:/\"().?[]{}-";                    
                    while (start > 0 && !delims.contains(text.substring(start, start + 1))) {
                        start--;
                    }                    
                    end = pos;
                    while (end < text.length() && !delims.contains(text.substring(end, end + 1))) {
                        end++;
                    }                    
                    hover = text.substring(start + 1, end).trim();                    
                    // A trailing lowercase p is dropped, so hovering "Abc1p" looks up gene Abc1.
                    // The test is case-sensitive, so a trailing capital P stays.
                    if(hover.endsWith("p")){
                        hover = hover.substring(0, hover.length() - 1);
                    }
                    
                    
                    for (String orf : lanrinex.allSGDInfo.keySet()) {
                        String gene = lanrinex.allSGDInfo.get(orf).gene;
                        // The isEmpty guard stops an empty word from matching every ORF whose gene
                        // is empty. Returning null when nothing matched means no tooltip appears.
                        if (!hover.isEmpty() && gene.toLowerCase().equals(hover.toLowerCase())) {
                            desc = (lanrinex.allSGDInfo.get(orf).gene.isEmpty() ? orf : lanrinex.allSGDInfo.get(orf).gene) + ": " + lanrinex.allSGDInfo.get(orf).desc;
                        }
                    }
                    
                    return desc;
                } catch (Exception ex) {
                    // Any failure, whether a bad index, a document read error or a null lanrinex,
                    // means no tooltip rather than an error.
                    return null;
                }
            }
};
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jPanel3 = new JPanel();
        // Paints the selected set's circles after the normal black background fill. jPanel2 below
        // does the same for all sets on white.
        jPanel1 = new JPanel(){
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                updatePanel(g);
            }
        };
        jPanel2 = new JPanel(){
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                updatePanel2(g);
            }
        };
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // Each call returns a new myRenderer, so the colour and bold font set for one cell never
        // carry over to the next cell painted.
        jTable1 = new JTable(){
            public TableCellRenderer getCellRenderer(int row, int column) {
                return new myRenderer(row, column);
            }
        };
        jPanel5 = new JPanel();
        jButton2 = new JButton();
        jTextField2 = new JTextField();
        positionJLabel = new JLabel();
        jLabel2 = new JLabel();
        orfJLabel = new JLabel();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jLabel3 = new JLabel();
        jLabel9 = new JLabel();
        geneJLabel = new JLabel();
        copiesJLabel = new JLabel();
        jLabel16 = new JLabel();
        rankJLabel = new JLabel();

        jTextField1.setHorizontalAlignment(JTextField.LEFT);
        jTextField1.setText("Test text goes in here. aaaaaaaaaaaaa a aaaaaaaaaaaa aaaaaaaaaa aaaaaaaaa");
        jTextField1.setBorder(BorderFactory.createTitledBorder("Description"));
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });

        jScrollPane2.setBorder(null);

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(BorderFactory.createTitledBorder("Description"));
        jScrollPane2.setViewportView(jTextArea1);

        // Closing disposes this frame rather than hiding it or ending the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Each time the window regains focus, currRow is reselected in sourceDT, undoing any
        // selection made in the main table meanwhile.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jScrollPane3.setBorder(BorderFactory.createTitledBorder("Description"));

        jEditorPane1.setContentType("text/html");
        jEditorPane1.setEditable(false);
        // An empty but non-null tooltip registers the pane with the tooltip manager, which is what
        // makes the overridden getToolTipText run.
        jEditorPane1.setToolTipText("");
        jEditorPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jEditorPane1MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jEditorPane1MouseEntered(evt);
            }
        });
        jEditorPane1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jEditorPane1MouseMoved(evt);
            }
        });
        jScrollPane3.setViewportView(jEditorPane1);

        // Prev, Next and Top step the selection in sourceDT; their handlers show what happens at
        // either end of the table.
        jButton3.setText("Prev");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("Next");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setText("Top");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(0, 0, 0));
        jPanel1.setForeground(new java.awt.Color(255, 204, 51));
        jPanel1.setToolTipText("Areas of selected set");
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 50));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 49, Short.MAX_VALUE)
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setForeground(new java.awt.Color(255, 204, 51));
        jPanel2.setToolTipText("Areas of all sets");
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 49, Short.MAX_VALUE)
        );

        jLabel7.setText("Ctrl"); // NOI18N

        jLabel8.setText("Exp"); // NOI18N

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Both drawing panels are held at 49 px tall in the vertical group below, while the
        // drawing code centres its circles at y 25 and clears a 100 by 100 area.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(jLabel7)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(10, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // setupTable replaces this model with a MyTableModel over tableData.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Set #", "Ctrl", "Exp", "Ratio", "Diff"
            }
        ));
        // Single selection, because updatePanel draws only the one selected row.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A click redraws the selected-set circles at once through updatePanel.
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Jump to searches sourceDT for the text field's value through doFind. Pressing Enter in
        // the field does the same.
        jButton2.setText("Jump to:");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField2KeyReleased(evt);
            }
        });

        positionJLabel.setText("(0,0,0)");

        jLabel2.setText("Gene:");

        orfJLabel.setText("Orf:");

        jLabel1.setText("Orf:");

        // Find dupe searches for the current ORF label text. doFind skips the shown row, so it
        // lands on another row with the same ORF when there is one.
        jButton1.setText("Find dupe");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel3.setText("Position:");

        jLabel9.setText("Copies in array:");

        // Style 2 is Font.ITALIC. Blue italic text with a hand cursor marks the gene label as
        // clickable, and setGene adds an underline.
        geneJLabel.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        geneJLabel.setForeground(new java.awt.Color(0, 0, 255));
        geneJLabel.setText("Gene:");
        geneJLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Clicking the gene label opens the yeast genome locus page for the ORF label text, not
        // for the gene text.
        geneJLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                geneJLabelMouseClicked(evt);
            }
        });

        copiesJLabel.setText("1");

        jLabel16.setText("Rank:");

        rankJLabel.setText(" ");

        // Captions sit right-aligned in one column with their values beside them, and the copies
        // count and the two search buttons with their field go on the right.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel16)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(geneJLabel, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                        .addComponent(orfJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(positionJLabel))
                    .addComponent(rankJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(copiesJLabel))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addGap(85, 85, 85))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(orfJLabel)
                    .addComponent(jLabel9)
                    .addComponent(copiesJLabel)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(geneJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(positionJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel16)
                            .addComponent(rankJLabel)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jButton2)
                            .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );

        // Table panel over the info panel on the left, the circle panels to their right, the
        // description pane across the full width below, and the three navigation buttons at the
        // bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 383, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton5)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton3)
                    .addComponent(jButton4)
                    .addComponent(jButton5))
                .addContainerGap())
        );

        // pack sizes the frame from these preferred sizes, and setResizable(false) keeps that
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * A renderer made afresh for each cell by jTable1.getCellRenderer. rowIndex and colIndex
     * record that cell, and setValue checks colIndex.
     */
    public class myRenderer extends DefaultTableCellRenderer {
        int rowIndex,  colIndex;

        public myRenderer(int row, int col) {
            rowIndex = row;
            colIndex = col;
            setOpaque(true);
        }

        public void setAl(int align) {
            setHorizontalAlignment(align);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            try {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setHorizontalAlignment(SwingConstants.RIGHT);
                if (row == 0) {
                    setFont(getFont().deriveFont(Font.BOLD));
                }
                if (isSelected) {
                    setForeground(Color.white);
                }
                try {
                    // Ctrl and Exp are read back from the table as Double. A Mean row holding "-"
                    // throws ClassCastException here, which the inner catch prints, leaving that
                    // row in its default colours.
                    Double ctrl = (Double) jTable1.getValueAt(row, 1);
                    Double exp = (Double) jTable1.getValueAt(row, 2);
                    if (sourceDataTable.keepData(ctrl, exp)) {                        
                        setForeground(Color.black);
                        if (isSelected) {
                            setForeground(Color.white);
                        }                        
                        
                        if (column == 3) {
                            if (row == 0) {

                                // The Mean row takes its Ratio colour from the Hit object in model
                                // column 16 of the shown row. Its i field equal to 1 gives green
                                // and 2 gives red; any other value leaves black, or white when
                                // selected.
                                Hit h = (Hit) sourceDT.getModel().getValueAt(currRow, 16);
                                if (h.i == 1) {
                                    setForeground(Color.green);
                                }
                                if (h.i == 2) {
                                    setForeground(Color.red);
                                }
                            } else {
                                // Other rows compare exp/ctrl with the cut-offs. With a low
                                // cut-off of 0.5 and a high one of 2.0, Ctrl 2.0 with Exp 0.8
                                // gives 0.4 and green, Exp 5.0 gives 2.5 and red, and Exp 3.0
                                // gives 1.5 and stays black.
                                if (exp / ctrl < sourceDataTable.getLowCutOff()) {
                                    setForeground(Color.green);
                                }
                                if (exp / ctrl > sourceDataTable.getHighCutOff()) {
                                    setForeground(Color.red);
                                }
                            }
                        }

                    } else {
                        // Rejected rows are grey in every column, even when selected, because this
                        // runs after the white set above.
                        setForeground(Color.lightGray);
                    }

                } catch (Exception e) {
                    System.out.println(e.getLocalizedMessage());
                }

            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
            return this;
        }

        /**
         * Called from super.getTableCellRendererComponent. A null value returns early and keeps
         * the label's current text. Doubles show at most four fraction digits in the default
         * locale's format, so 1234.56789 shows as 1,234.5679 where that locale groups with commas.
         * Everything else uses toString.
         */
        public void setValue(Object value) {
            if (value == null) {
                return;
            }
            if (colIndex == 0) {
                setText(value.toString());
            }
            if (value instanceof Double) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(4);
                setText(nf.format(value));
            } else {
                setText(value.toString());
            }
        }
    }
    
    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_jTextField1ActionPerformed
    
    /**
     * Draws straight onto jPanel1 through getGraphics instead of waiting for a repaint. If the
     * selected row lacks two numbers nothing is drawn, and the previous circles stay until the
     * panel next repaints.
     */
    private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
        updatePanel(jPanel1.getGraphics());
    }//GEN-LAST:event_jTable1MouseClicked
    
    private void geneJLabelMouseClicked(MouseEvent evt) {//GEN-FIRST:event_geneJLabelMouseClicked
        try {
            // Desktop.getDesktop throws where desktop support is missing, and the URI constructor
            // throws on characters such as spaces in the ORF text. Both land in the catch and are
            // only printed.
            Desktop d = Desktop.getDesktop();
            d.browse(new URI("http://www.yeastgenome.org/cgi-bin/locus.fpl?locus=" + orfJLabel.getText()));
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }
    }//GEN-LAST:event_geneJLabelMouseClicked
    
    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // Selects view row 0 with no guard, so an empty sourceDT throws out of this handler. The
        // scroll afterwards brings row 0 into view.
        sourceDT.setRowSelectionInterval(0,0);
        sourceDataTable.setupSpotInfo(this);         
        sourceDT.scrollRectToVisible(sourceDT.getCellRect( 0, 0, true));        
    }//GEN-LAST:event_jButton5ActionPerformed
    
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // Works from the view position of currRow, so sorting or filtering of sourceDT is
        // respected. At the last row the index is out of range, setRowSelectionInterval throws
        // IllegalArgumentException, and the catch leaves everything unchanged. If currRow is
        // filtered out, the view index is -1 and Next goes to row 0.
        int nextRow = sourceDT.convertRowIndexToView(currRow) + 1;
        try {
            sourceDT.setRowSelectionInterval(nextRow, nextRow);
            sourceDataTable.setupSpotInfo(this);            
            sourceDT.scrollRectToVisible(sourceDT.getCellRect( nextRow, 0, true));
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }        
    }//GEN-LAST:event_jButton4ActionPerformed
    
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // At view row 0 the index becomes -1, which is rejected the same way, so Prev stops at the
        // top instead of wrapping.
        int prevRow = sourceDT.convertRowIndexToView(currRow) - 1;
        try {
            sourceDT.setRowSelectionInterval(prevRow, prevRow);
            sourceDataTable.setupSpotInfo(this);            
            sourceDT.scrollRectToVisible(sourceDT.getCellRect( prevRow, 0, true));
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }
    }//GEN-LAST:event_jButton3ActionPerformed
    
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Lowercased and trimmed to suit doFind, which compares against lowercased cell text.
        String query = jTextField2.getText().toLowerCase().trim();
        doFind(query);
    }//GEN-LAST:event_jButton2ActionPerformed
    
    /**
     * Searches sourceDT in view order in up to four passes and stops at the first hit. It first
     * looks for an exact ORF or gene match from the row after the current one to the end, then
     * from the top to the row before it, then repeats both ranges with substring matching. The
     * current row is never tested, so repeating a search moves through the matches in turn. A hit
     * is selected, passed to setupSpotInfo and scrolled into view, and with no hit nothing
     * changes. The query must already be lowercase.
     */
    public void doFind(String query) {
        int row = sourceDT.convertRowIndexToView(currRow);
        boolean found = false;
        int idx;
        // The loop increments idx once more after a hit sets found, so idx ends one past the
        // match. A hit at row 5 leaves idx at 6, and the decrement below brings it back to 5.
        for (idx = row + 1; !found && idx < sourceDT.getRowCount(); idx++) {
            String orf = "";
            String gene = "";
            try {
                // A null cell throws on toString, which is printed, and the field stays the empty
                // string; exactly only an empty query matches it.
                orf = sourceDT.getValueAt(idx, 4).toString().toLowerCase();
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
            try {
                gene = sourceDT.getValueAt(idx, 5).toString().toLowerCase();
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
            if (orf.equals(query) || gene.equals(query)) {
                found = true;
            }
        }
        if (found) {
            idx--;
            sourceDT.setRowSelectionInterval(idx, idx);
            sourceDataTable.setupSpotInfo(this);            
            sourceDT.scrollRectToVisible(sourceDT.getCellRect(idx, 0, true));
        } else {
            // Wrap-around pass over the rows before the current one, still excluding the current
            // row.
            for (idx = 0; !found && idx < row; idx++) {
                String orf = "";
                String gene = "";
                try {
                    orf = sourceDT.getValueAt(idx, 4).toString().toLowerCase();
                } catch (Exception e) {
                    System.out.println(e.getLocalizedMessage());
                }
                try {
                    gene = sourceDT.getValueAt(idx, 5).toString().toLowerCase();
                } catch (Exception e) {
                    System.out.println(e.getLocalizedMessage());
                }
                if (orf.equals(query) || gene.equals(query)) {
                    found = true;
                }
            }

            if (found) {
                idx--;
                sourceDT.setRowSelectionInterval(idx, idx);
                sourceDataTable.setupSpotInfo(this);                
                sourceDT.scrollRectToVisible(sourceDT.getCellRect(idx, 0, true));
            } else {
                // Substring passes in the same order. An empty query matches the first row tested
                // here, since every string contains the empty string.
                for (idx = row + 1; !found && idx < sourceDT.getRowCount(); idx++) {
                    String orf = "";
                    String gene = "";
                    try {
                        orf = sourceDT.getValueAt(idx, 4).toString().toLowerCase();
                    } catch (Exception e) {
                        System.out.println(e.getLocalizedMessage());
                    }
                    try {
                        gene = sourceDT.getValueAt(idx, 5).toString().toLowerCase();
                    } catch (Exception e) {
                        System.out.println(e.getLocalizedMessage());
                    }
                    if (orf.contains(query) || gene.contains(query)) {
                        found = true;
                    }
                }
                if (found) {
                    idx--;
                    sourceDT.setRowSelectionInterval(idx, idx);
                    sourceDataTable.setupSpotInfo(this);                    
                    sourceDT.scrollRectToVisible(sourceDT.getCellRect(idx, 0, true));
                } else {
                    for (idx = 0; !found && idx < row; idx++) {
                        String orf = "";
                        String gene = "";
                        try {
                            orf = sourceDT.getValueAt(idx, 4).toString().toLowerCase();
                        } catch (Exception e) {
                            System.out.println(e.getLocalizedMessage());
                        }
                        try {
                            gene = sourceDT.getValueAt(idx, 5).toString().toLowerCase();
                        } catch (Exception e) {
                            System.out.println(e.getLocalizedMessage());
                        }
                        if (orf.contains(query) || gene.contains(query)) {
                            found = true;
                        }
                    }
                    if (found) {
                        idx--;
                        sourceDT.setRowSelectionInterval(idx, idx);
                        sourceDataTable.setupSpotInfo(this);                        
                        sourceDT.scrollRectToVisible(sourceDT.getCellRect(idx, 0, true));
                    }
                }
            }
        }
    }
    
    private void jTextField2KeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextField2KeyReleased
        // Only Enter starts a search; other key releases are ignored.
        if( evt.getKeyCode() == KeyEvent.VK_ENTER) {
            String query = jTextField2.getText().toLowerCase().trim();
            doFind(query);
        }
    }//GEN-LAST:event_jTextField2KeyReleased
    
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The ORF label text is lowercased but not trimmed, unlike the typed query.
        String query = orfJLabel.getText().toLowerCase();
        doFind(query);
    }//GEN-LAST:event_jButton1ActionPerformed
    
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
       
    }//GEN-LAST:event_formFocusGained

    private void formWindowGainedFocus(WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        // convertRowIndexToView returns -1 when the model row is filtered out of view.
        int row = sourceDT.convertRowIndexToView(currRow);        
        // Changes the selection only. Unlike the navigation handlers it does not call
        // setupSpotInfo, so the window's contents stay as they are.
        if(row >= 0 && row < sourceDT.getRowCount()){
            sourceDT.setRowSelectionInterval(row, row);
            sourceDT.scrollRectToVisible(sourceDT.getCellRect( row, 0, true));
        }        
    }//GEN-LAST:event_formWindowGainedFocus

    private void jEditorPane1MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jEditorPane1MouseEntered
        // TODO add your handling code here:        
    }//GEN-LAST:event_jEditorPane1MouseEntered

    private void jEditorPane1MouseMoved(MouseEvent evt) {//GEN-FIRST:event_jEditorPane1MouseMoved
        // TODO add your handling code here:     
    }//GEN-LAST:event_jEditorPane1MouseMoved

    private void jEditorPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jEditorPane1MouseClicked
        // Same two-pass word scan as the tooltip, but a hit jumps to a matching row through doFind
        // instead of describing it.
        Point p = evt.getPoint();
        int pos = jEditorPane1.viewToModel(p);
        try {
            String text = jEditorPane1.getDocument().getText(0, jEditorPane1.getDocument().getLength());
            int start = pos;
            String delims = " ,;:/\"().?[]{}";
            while (start > 0 && !delims.contains(text.substring(start, start + 1))) {
                start--;
            }
            int end = pos;
            while (end < text.length() && !delims.contains(text.substring(end, end + 1))) {
                end++;
            }
            String hover = text.substring(start + 1, end).trim();
            // Returns on the first ORF key equal to the word ignoring case. The word itself,
            // lowercased, becomes the query, so doFind may also stop on a row whose gene equals
            // it.
            if (end > start) {
                for (String orf : lanrinex.allSGDInfo.keySet()) {

                    if (orf.toLowerCase().equals(hover.toLowerCase())) {
                        doFind(hover.toLowerCase());
                        return;
                    }
                }

            }
            
            start = pos;                    
            delims = " ,;:/\"().?[]{}-";                    
            while (start > 0 && !delims.contains(text.substring(start, start + 1))) {
                start--;
            }                    
            end = pos;
            while (end < text.length() && !delims.contains(text.substring(end, end + 1))) {
                end++;
            }                    
            hover = text.substring(start + 1, end).trim();                    
            if(hover.endsWith("p")){
                hover = hover.substring(0, hover.length() - 1);
            }
                    
            for (String orf : lanrinex.allSGDInfo.keySet()) {
                String gene = lanrinex.allSGDInfo.get(orf).gene;
                if (!hover.isEmpty() && gene.toLowerCase().equals(hover.toLowerCase())) {
                    // Searches with the stored gene name, lowercased, after the same trailing-p
                    // removal. A word that matches nothing leaves the selection unchanged.
                    doFind(lanrinex.allSGDInfo.get(orf).gene.toLowerCase());
                    return;                    
                }
            }

        } catch (Exception ex) {
            // Bad offsets or a null lanrinex end here with the message printed.
            System.out.println(ex.getLocalizedMessage());
        }
        
    }//GEN-LAST:event_jEditorPane1MouseClicked

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // TODO add your handling code here:
    }//GEN-LAST:event_formWindowClosing
    
    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private JLabel copiesJLabel;
    private JLabel geneJLabel;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    public JEditorPane jEditorPane1;
    private JLabel jLabel1;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    public JPanel jPanel1;
    public JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    public JTable jTable1;
    public JTextArea jTextArea1;
    public JTextField jTextField1;
    private JTextField jTextField2;
    private JLabel orfJLabel;
    public JLabel positionJLabel;
    public JLabel rankJLabel;
    // End of variables declaration//GEN-END:variables
    
    /**
    * Draw areas and circles to reflect spot sizes
    */
    
    public void updatePanel(Graphics g) {
        // Relies on setupTable having filled tableData and on a row being selected in jTable1,
        // because the selected row is used directly as an index into tableData.
        Graphics2D g2 = (Graphics2D) g;
        // Null when called with getGraphics on a panel that is not displayable.
        if (g2 == null) {
            return;
        }
        int row = jTable1.getSelectedRow();        
        // Both values must be numbers, so a Mean row holding "-" draws nothing.
        if(tableData[row][1] instanceof Double && tableData[row][2] instanceof Double){            
            // The size goes through a square root so the circle's area, not its diameter, follows
            // the spot size: 1.0 gives a 30 px circle and 0.25 gives 15 px.
            // Sizes above about 2.7 give circles taller than the 49 px panel.
            double ctrlDiameter = Math.sqrt((Double)tableData[row][1])*30;
            double expDiameter = Math.sqrt((Double)tableData[row][2])*30;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setBackground(Color.black);
            // Clears a 100 by 100 area to black before drawing, which covers the whole preferred
            // panel size.
            g2.clearRect(0, 0, 100, 100);
            
            float frac[] = new float[]{0f, 1f};
            // The gradient radius equals the circle's diameter. For a 30 px circle, the far edge
            // lies about 25.6 px from the gradient centre, short of the 30 px where full yellow is
            // reached.
            Color colors[] = new Color[]{new Color(255, 175, 132), Color.yellow};
            Point2D cp;
            // Zero sizes are skipped, because RadialGradientPaint needs a positive radius. A
            // negative size gives NaN from the square root, which also fails this test.
            if(ctrlDiameter>0){
                // The gradient centre sits a quarter of the diameter up and left of the circle
                // centre (30, 25). For a 30 px circle the gradient centre is (22.5, 17.5).
                cp = new Point2D.Float((float)(30 - ctrlDiameter/4), (float)(25 - ctrlDiameter/4));
                RadialGradientPaint rgp = new RadialGradientPaint(cp, (float)ctrlDiameter, frac, colors);
                g2.setPaint(rgp);
                g2.fillOval((int)(30 - ctrlDiameter/2), (int)(25 - ctrlDiameter/2), (int)ctrlDiameter, (int)ctrlDiameter);    
            }            
            if(expDiameter>0){
                // The Exp circle uses the same scheme centred at (70, 25), 40 px right of the Ctrl
                // circle.
                cp = new Point2D.Float((float)(70 - expDiameter/4), (float)(25 - expDiameter/4));
                RadialGradientPaint rgp = new RadialGradientPaint(cp, (float)expDiameter, frac, colors);
                g2.setPaint(rgp);
                g2.fillOval((int)(70 - expDiameter/2), (int)(25 - expDiameter/2), (int)expDiameter, (int)expDiameter);    
            }
        }                
    }
    
    /**
     * Draws red outlines for every row of tableData, including the Mean row when its values are
     * numbers, at the same centres and scale as updatePanel, so the set sizes show as overlapping
     * rings. It reads tableData.length, so it throws until setupTable has run.
     */
    public void updatePanel2(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        if (g2 == null) {
            return;
        }
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, 100, 100);       
        
        for (int row = 0; row < tableData.length; row++){
              if(tableData[row][1] instanceof Double && tableData[row][2] instanceof Double){            
                double ctrlDiameter = Math.sqrt((Double)tableData[row][1])*30;
                double expDiameter = Math.sqrt((Double)tableData[row][2])*30;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);                    
                g2.setColor(Color.red);            
                g2.drawOval((int)(30 - ctrlDiameter/2), (int)(25 - ctrlDiameter/2), (int)ctrlDiameter, (int)ctrlDiameter);    
                g2.drawOval((int)(70 - expDiameter/2), (int)(25 - expDiameter/2), (int)expDiameter, (int)expDiameter);    
              }
        }
    }
    
    public void setupTable(Double[] ctrl,Double[] exp) {
        int count = 0;
        // Counts the sets with both values, skipping index 0 of each array, and exp must be at
        // least as long as ctrl. For example, ctrl {a, 1.0, null, 2.0} and exp {b, 0.5, 3.0, 4.0}
        // give count 2 and a three-row table of Mean, set 1 and set 3, with the set numbers
        // keeping the gap.
        for (int idx = 1; idx < ctrl.length; idx++){
            if(ctrl[idx] != null && exp[idx] != null){                
                count++;
            }
        }
        tableData = new Object[count + 1][5];
        count = 0;
        
        tableData[0][0] = "Mean";
        try{
            // The Mean row copies model columns 10, 6, 8 and 14 of currRow into Ratio, Ctrl, Exp
            // and Diff. A value that is not a Double fails the cast and becomes "-", while a null
            // passes the cast and stays null.
            tableData[count][3] = (Double)sourceDT.getModel().getValueAt(currRow, 10);
        }catch(Exception e){
            tableData[count][3] = "-";
        }
        
        try{
            tableData[count][1] = (Double)sourceDT.getModel().getValueAt(currRow, 6);
        }catch(Exception e){
            tableData[count][1] = "-";
        }
        try{
            tableData[count][2] = (Double)sourceDT.getModel().getValueAt(currRow, 8);
        }catch(Exception e){
            tableData[count][2] = "-";
        }
        
        try{
            tableData[count][4] = (Double)sourceDT.getModel().getValueAt(currRow, 14);
        }catch(Exception e){
            tableData[count][4] = "-";
        }
        
        for (int idx = 1; idx < ctrl.length; idx++){
            if(ctrl[idx] != null && exp[idx] != null){                
                count++;
                tableData[count][0] = idx;
                // Set rows hold adjusted spot sizes from sourceDataTable, and Ratio and Diff are
                // computed from those adjusted values.
                tableData[count][1] = sourceDataTable.getAdjustedSpotSize(ctrl[idx]);
                tableData[count][2] = sourceDataTable.getAdjustedSpotSize(exp[idx]);
                // Ratio is Exp over Ctrl only for pairs keepData accepts, and "-" otherwise, while
                // Diff is filled either way. Adjusted sizes of 0.8 and 2.0 give Ratio 2.5 and Diff
                // 1.2.
                if(sourceDataTable.keepData(ctrl[idx], exp[idx])){                    
                    tableData[count][3] = (Double)tableData[count][2]/(Double)tableData[count][1];
                }else{
                    tableData[count][3] = "-";
                }
                
                tableData[count][4] = (Double)tableData[count][2] - (Double)tableData[count][1];
            }
        }                
        // A new model over tableData makes jTable1 redraw with the new rows and column classes.
        jTable1.setModel(new MyTableModel());
    }
    
    /**
     * Read-only view of tableData. Each call goes through getTableData, so it reflects the array
     * most recently built by setupTable.
     */
    class MyTableModel extends  AbstractTableModel {
        private String[] columnNames = {"Set #", "Ctrl", "Exp", "Ratio", "Diff"};

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return getTableData().length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return getTableData()[row][col];
        }
        
        /**
         * Otherwise the class comes from the Mean row's value: Double where a mean was read, and
         * String for "-", for "Mean" or for a null cell.
         */
        public Class getColumnClass(int column) {
            if ((column == 9) || (column == 7) || (column == 5)) {
                return Object.class;
            }            
            if(getValueAt(0, column) != null){
                return getValueAt(0, column).getClass();
            }
            return String.class;
        }
        
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }    
    /**
     * Returns the array itself, not a copy, so changes made through it show in the table.
     */
    public Object[][] getTableData() {
        return tableData;
    }    
    
    public void setRank(int rank){
        // Rank and copy count are shown as plain decimal text.
        rankJLabel.setText("" + rank);
    }
    
    public void setCopies(int copies){
        copiesJLabel.setText("" + copies);
    }
    
    public void setOrf(String orf){
        // The ORF label text is also the query for Find dupe and the locus used by the gene
        // label's link.
        orfJLabel.setText(orf);
    }
    
    public void setGene(String gene){
        // The HTML wrapper makes the label show the gene underlined.
        geneJLabel.setText("<html><u>" + gene + "</u></html>");
    }
    
    public void setPosition(int plate, int row, int col){
        // Formats as plate, row and column in brackets, so plate 2, row 5, column 11 gives
        // (2,5,11).
        positionJLabel.setText("(" + plate + "," + row + "," + col + ")");
    }
}
