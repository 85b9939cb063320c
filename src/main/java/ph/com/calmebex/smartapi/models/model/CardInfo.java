/*
 * Extends ServiceRequest with a card's denomination and status, both kept as the strings Gson
 * reads from JSON.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class CardInfo extends ServiceRequest {

	@SerializedName("Denomination")
	private String denomination;
	@SerializedName("CardStatus")
	private String cardStatus;

	public String getDenomination() {
		return denomination;
	}

	public String getCardStatus() {
		return cardStatus;
	}
}
