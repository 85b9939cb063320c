/*
 * Pairs a nullable Long value, fixed at construction, with an active flag that setActive may
 * change later.
 */
package ph.com.calmebex.mysmart.etc;

/**
 * Class saves value and active flag.
 */
public class ValueFlag {

    private Long value;
    private boolean active;

    public ValueFlag(Long value, boolean active) {
        this.value = value;
        this.active = active;
    }

    public Long getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
