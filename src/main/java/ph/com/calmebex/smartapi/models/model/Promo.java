/*
 * Gson-mapped promo offer. Names can arrive either as PromoName/PromoDescription or as
 * Short_Description/Full_Description, and the display getters fall back from the first pair to the
 * second. The integer promoStatus drives activity: isActive turns it into a boolean and caches it.
 * Equality and hashing use only promoId, so promos with the same id collapse into one entry in
 * sets and maps.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promo {

    @SerializedName("PromoId")
    private String promoId;

    @SerializedName("PromoName")
    private String promoName;

    @SerializedName("PromoDescription")
    private String promoDescription;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("AccessCode")
    private String accessCode;

    @SerializedName("Keyword")
    private String keyword;

    /**
     * Has no annotation, so Gson binds it under the field name promoStatus; code can also set it
     * through setPromoStatus.
     */
    private int promoStatus;

    @SerializedName("ExpID")
    private String expId;

    @SerializedName("ProposalID")
    private String proposalId;

    @SerializedName("Short_Description")
    private String shortDescription;

    @SerializedName("Full_Description")
    private String fullDescription;

    @Expose(serialize = false, deserialize = false)
    private boolean active;

    public String getPromoId() {
        return promoId;
    }

    public String getDisplayName() {
        // A null promoName falls back to the short description, which may itself be null.
        return promoName == null ? shortDescription : promoName;
    }

    public String getDisplayDescription() {
        return promoDescription == null ? fullDescription : promoDescription;
    }

    public String getAmount() {
        return amount;
    }

    public int getPromoStatus() {
        return promoStatus;
    }

    public void setPromoStatus(int promoStatus) {
        this.promoStatus = promoStatus;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getExpId() {
        return expId;
    }

    public String getProposalId() {
        return proposalId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    // A status of 1 marks the promo as active.
    public boolean isActive() {
        // Any other status, including the default 0, reads as inactive, and the result overwrites
        // whatever setActive stored.
        boolean active = (promoStatus == 1);
        setActive(active);
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Promo promo = (Promo) o;

        // Two null ids compare equal, which matches hashCode returning 0 for a null id.
        return promoId != null ? promoId.equals(promo.promoId) : promo.promoId == null;
    }

    @Override
    public int hashCode() {
        return promoId != null ? promoId.hashCode() : 0;
    }
}
