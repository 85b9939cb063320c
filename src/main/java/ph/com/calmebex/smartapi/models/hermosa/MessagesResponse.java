/*
 * Gson model whose "messages" array becomes a list of Notification objects; the list is null when
 * that key is absent.
 */
package ph.com.calmebex.smartapi.models.hermosa;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ph.com.calmebex.smartapi.models.model.Notification;

public class MessagesResponse {
    @SerializedName("messages")
    private List<Notification> messages;

    public List<Notification> getMessages() {
        return messages;
    }
}
