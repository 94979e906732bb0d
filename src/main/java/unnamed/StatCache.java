package unnamed;

/**
 * One row of the stat cache: a JSON array of stat entries and the time it was written.
 */
public class StatCache {

    /** Row id, set by {@link StatDao} once the row is stored or read. */
    Long id;
    String payload;
    Long timestamp;

    public StatCache() {
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
