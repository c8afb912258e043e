package lanrinex;

/**
 * One feature of the SGD features file: its standard gene name (may be empty) and description.
 */
public class SGDInfo {
    /**
     * Empty, not null, when the features file gives no gene name.
     */
    public String gene;
    public String desc;

    public SGDInfo(String gene, String desc) {
        this.gene = gene;
        this.desc = desc;
    }
}
