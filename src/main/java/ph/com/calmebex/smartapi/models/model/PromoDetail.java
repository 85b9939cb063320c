/*
 * Holds a promo's title, subtitle, body, footer and validity date. JSON mapping is done by
 * NotificationAdapter through @JsonAdapter, not by field names.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.Date;

import ph.com.calmebex.smartapi.adapters.NotificationAdapter;

@JsonAdapter(NotificationAdapter.class)
public class PromoDetail {
	private String title;
	private String subtitle;
	private String body;
	private String footer;
	private Date validUntil;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Converts on every call and leaves the stored body unchanged. For example, "a\nb" becomes
	 * "a<br>b". Only \n is replaced, so "\r\n" leaves a "\r" in front of the tag.
	 */
	public String getBodyHtml() {
		return body.replace("\n", "<br>");
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public void setValidUntil(Date validUntil) {
		this.validUntil = validUntil;
	}
}
