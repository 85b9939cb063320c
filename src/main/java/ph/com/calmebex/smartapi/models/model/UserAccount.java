/*
 * Customer profile model whose JSON form is produced and read entirely by CustomerProfileAdapter,
 * not by field-by-field Gson binding. The type code and id stay in step through Gender's parse and
 * format calls, and the subtype code and id do the same through MaritalStatus. Setting either side
 * of a pair updates the other side, so code may assign whichever form it has.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.JsonAdapter;
import java.util.Date;
import ph.com.calmebex.smartapi.adapters.CustomerProfileAdapter;
import ph.com.calmebex.smartapi.codes.Gender;
import ph.com.calmebex.smartapi.codes.MaritalStatus;

/**
 * Implementing Cloneable lets super.clone succeed instead of throwing CloneNotSupportedException.
 */
@JsonAdapter(CustomerProfileAdapter.class)
public class UserAccount implements Cloneable {

    private Date date;

    private String subTypeName;

    private String label;

    private String note;

    private String reference;

    private String typeCode;

    /**
     * Primitive ids start at 0 while the codes start null; each pair is only linked once one of
     * its setters runs.
     */
    private int typeId;

    private String subTypeCode;

    private int subTypeId;

    private String typeName;

    private String extra;

    private Subscription subscription;

    public Date getDate() {
        return date;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getReference() {
        return reference;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getSubTypeCode() {
        return subTypeCode;
    }

    public int getSubTypeId() {
        return subTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    // Code and id setters keep each other in sync; the equality checks stop the recursion.
    public void setTypeCode(String typeCode) {
        // Trace: setTypeCode(c) stores c and calls setTypeId(parseGender(c)). If that id differs,
        // it is stored and setTypeCode(formatGender(id)) runs, which stops when the formatted code
        // equals c and otherwise stores the formatted code instead.
        if (this.typeCode == null || !this.typeCode.equals(typeCode)) {
            this.typeCode = typeCode;
            setTypeId(Gender.parseGender(typeCode));
        }
    }

    public void setTypeId(int typeId) {
        // An id of 0 equals the default, so setTypeId(0) on a fresh account does nothing and the
        // type code stays null.
        if (this.typeId != typeId) {
            this.typeId = typeId;
            setTypeCode(Gender.formatGender(typeId));
        }
    }

    public void setSubTypeCode(String subTypeCode) {
        // The same round trip as the type pair, going through MaritalStatus.
        if (this.subTypeCode == null || !this.subTypeCode.equals(subTypeCode)) {
            this.subTypeCode = subTypeCode;
            setSubTypeId(MaritalStatus.parseStatus(subTypeCode));
        }
    }

    public void setSubTypeId(int subTypeId) {
        // As with the type id, assigning the current value does nothing, which ends the mutual
        // recursion.
        if (this.subTypeId != subTypeId) {
            this.subTypeId = subTypeId;
            setSubTypeCode(MaritalStatus.formatStatus(subTypeId));
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the copy shares the same Date and Subscription
        // objects; mutating a Date in place affects both copies.
        return super.clone();
    }
}
