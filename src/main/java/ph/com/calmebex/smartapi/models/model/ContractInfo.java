/*
 * Plain holder for a contract's id, type, status, code and note, plus three dates. Through
 * @JsonAdapter, Gson hands both reading and writing of this type to BankCardAdapter instead of
 * matching field names. For that reason no field carries @SerializedName, and the public setters
 * let outside code fill each field.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.Date;

import ph.com.calmebex.smartapi.adapters.BankCardAdapter;

@JsonAdapter(BankCardAdapter.class)
public class ContractInfo {
	private String contractId;
	private String contractType;
	private String contractStatus;
	private String contractCode;
	private String contractNote;
	private Date startDate;
	private Date endDate;
	private Date renewalDate;

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
	}

	public String getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getContractNote() {
		return contractNote;
	}

	public void setContractNote(String contractNote) {
		this.contractNote = contractNote;
	}

	/**
	 * The Date getters and setters share one mutable Date instance with the caller rather than
	 * copying it, so changing a returned Date changes this contract.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getRenewalDate() {
		return renewalDate;
	}

	public void setRenewalDate(Date renewalDate) {
		this.renewalDate = renewalDate;
	}
}
