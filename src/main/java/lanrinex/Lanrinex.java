package lanrinex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Starts the program: reads the SGD features file into allSGDInfo, then opens the main window on
 * the screen file.
 */
public class Lanrinex {
    /**
     * Feature name (ORF) to gene and description, read from a file in the layout of
     * SGD_features.tab: field 4 is the feature name, 5 the gene name and 16 the description.
     */
    public HashMap<String, SGDInfo> allSGDInfo = new HashMap<String, SGDInfo>();

    public Lanrinex(String featuresFile) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(featuresFile));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // The -1 keeps trailing empty fields, so fields[15] exists even when the
                // description and the columns after it are empty.
                String[] fields = line.split("\t", -1);
                // Rows with no feature name are skipped; a later row with the same name replaces
                // the earlier one.
                if (!fields[3].isEmpty()) {
                    allSGDInfo.put(fields[3], new SGDInfo(fields[4], fields[15]));
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Exits with status 1 when either file name is missing; LOW and HIGH are optional.
     */
    public static void main(final String args[]) throws IOException {
        if (args.length < 2) {
            System.out.println("Usage: java lanrinex.Lanrinex FEATURES SCREEN [LOW HIGH]");
            System.exit(1);
        }
        final Lanrinex lanrinex = new Lanrinex(args[0]);
        // Default cut-offs: a spot is a hit when its ratio is below half or above double.
        final double low = args.length > 2 ? Double.parseDouble(args[2]) : 0.5;
        final double high = args.length > 3 ? Double.parseDouble(args[3]) : 2.0;
        // The window is built on the event dispatch thread, so main returns before it is shown.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    new dataTable(lanrinex, args[1], low, high).setVisible(true);
                } catch (IOException e) {
                    // A screen file that cannot be read ends the program with status 1.
                    System.out.println(e.getLocalizedMessage());
                    System.exit(1);
                }
            }
        });
    }
}
