/*
 * Converts a ContractInfo to and from a bank-card JSON object, mapping each card key onto a
 * generic contract field and turning dates into fixed text patterns. Both directions share one
 * validity rule: a card without a contract code is written as null and read back as null. Reading
 * does not throw on bad dates or unknown keys; it skips them and leaves the matching fields unset.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ph.com.calmebex.smartapi.models.model.ContractInfo;

/**
 * Adapter for {@link ph.com.calmebex.smartapi.models.model.ContractInfo} that
 * represents a bank credit card.
 */
public class BankCardAdapter extends NullSafeAdapter<ContractInfo> {
    @Override
    public void write(JsonWriter out, ContractInfo value) throws IOException {
        writeBankCard(out, value);
    }

    @Override
    public ContractInfo read(JsonReader in) throws IOException {
        return readBankCard(in);
    }

    public void writeBankCard(JsonWriter out, ContractInfo card) throws IOException {
        // Nulls must be kept so a null date or field still appears as its key with a null value;
        // this setting stays on the caller's writer after the call.
        out.setSerializeNulls(true);
        if (isInvalidBankCard(card)) {
            out.nullValue();
        } else {
            // Keys map crosswise onto contract fields, for example BillAccountNo comes from the
            // contract status; the expiry is written as year and month only, the other dates with
            // time and one fraction digit.
            out.beginObject()
                .name("BankCode").value(card.getContractId())
                .name("BankName").value(card.getContractType())
                .name("BillAccountNo").value(card.getContractStatus())
                .name("CreditCardNo").value(card.getContractCode())
                .name("CreditCardExpiry").value(AdapterUtils.formatDate(card.getStartDate(), "yyyyMM"))
                .name("DateEnrolled").value(AdapterUtils.formatDate(card.getEndDate(), "yyyy-MM-dd HH:mm:ss.S"))
                .name("ExpirationDate").value(AdapterUtils.formatDate(card.getRenewalDate(), "yyyy-MM-dd HH:mm:ss.S"))
                .endObject();
        }
    }

    public ContractInfo readBankCard(JsonReader in) throws IOException {
        ContractInfo card = null;
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            ContractInfo _card = new ContractInfo();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null value leaves the field unset rather than calling the setter with null.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                } else {
                    switch (name) {
                        case "BankCode":
                            _card.setContractId(in.nextString());
                            break;
                        case "BankName":
                            _card.setContractType(in.nextString());
                            break;
                        case "CreditCardNo":
                            _card.setContractCode(in.nextString());
                            break;
                        case "CreditCardName":
                            _card.setContractNote(in.nextString());
                            break;
                        case "CreditCardExpiry":
                            _card.setStartDate(AdapterUtils.parseDate(in.nextString(), "yyyyMM"));
                            break;
                        case "ExpirationDate":
                            _card.setRenewalDate(AdapterUtils.parseDate(in.nextString(), "yyyy-MM-dd HH:mm:ss.S"));
                            break;
                        case "BillAccountNo":
                            _card.setContractStatus(in.nextString());
                            break;
                        case "DateEnrolled":
                            _card.setEndDate(AdapterUtils.parseDate(in.nextString(), "yyyy-MM-dd HH:mm:ss.S"));
                            break;
                        default:
                            in.skipValue();
                    }
                }
            }
            in.endObject();

            // Invalid means no card number here, so an object lacking CreditCardNo, or with it
            // empty, reads as null.
            if (!isInvalidBankCard(_card)) {
                card = _card;
            }
        } else {
            // Any non-object value, including a JSON null or a string, is consumed whole and
            // yields null, keeping the reader positioned for the next token.
            in.skipValue();
        }
        return card;
    }

    public boolean isInvalidBankCard(ContractInfo card) {
        return card == null || AdapterUtils.isBlank(card.getContractCode());
    }
}
