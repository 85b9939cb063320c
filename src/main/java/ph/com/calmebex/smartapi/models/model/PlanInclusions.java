/*
 * Gson-mapped plan inclusions: a migrated flag, a list of inclusions with an expiry string, and a
 * list of add-ons. Every field has a setter, so code can also build or adjust an instance after
 * parsing.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PlanInclusions {

    @SerializedName("migrated")
    private boolean migrated;

    @SerializedName("inclusions")
    private List<Inclusion> inclusions;

    @SerializedName("inclExpiry")
    private String inclExpiry;

    /**
     * The JSON key is lowercase "addons", while the Java field is addOns.
     */
    @SerializedName("addons")
    private List<AddOn> addOns;

    public boolean isMigrated() {
        return migrated;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public List<Inclusion> getInclusions() {
        return inclusions;
    }

    public void setInclusions(List<Inclusion> inclusions) {
        this.inclusions = inclusions;
    }

    public void setInclExpiry(String inclExpiry) {
        this.inclExpiry = inclExpiry;
    }

    public void setAddOns(List<AddOn> addOns) {
        this.addOns = addOns;
    }

    public List<AddOn> getAddOns() {
        return addOns;
    }
}
