/*
 * Builds a JSON request body whose fields all sit under a "param" object, shaped as
 * {"param":{"mobileList":[...],"consentList":[...],"channel":...}}.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ph.com.calmebex.smartapi.models.dp.Consent;

public class ConsentRequest {

    @SerializedName("param")
    ConsentParams params = new ConsentParams();

    /**
     * The lists are stored by reference, not copied, so changing them before serialization changes
     * the request.
     */
    public ConsentRequest(List<String> mobileNumbers, List<Consent> consentList, String channel) {
        params.mobileList = mobileNumbers;
        params.consentList = consentList;
        params.channel = channel;
    }

    private static class ConsentParams {

        @SerializedName("mobileList")
        private List<String> mobileList;

        @SerializedName("consentList")
        private List<Consent> consentList;

        @SerializedName("channel")
        private String channel;
    }
}
