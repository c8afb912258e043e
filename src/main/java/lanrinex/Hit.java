package lanrinex;

/**
 * The hit call of one spot: 1 when its ratio is below the low cut-off, 2 when above the high one,
 * else 0.
 */
public class Hit {
    public int i;

    public Hit(int i) {
        this.i = i;
    }

    /**
     * Non-hits print as an empty string, so the Hit column stays blank for them.
     */
    public String toString() {
        return i == 1 ? "low" : i == 2 ? "high" : "";
    }
}
