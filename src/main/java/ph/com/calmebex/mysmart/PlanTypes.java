/*
 * Holds the fixed list of plan type names as one public string array constant.
 */
package ph.com.calmebex.mysmart;

public final class PlanTypes {

    public static final String[] PLAN_TYPES = {
            "Prepaid",
            "Postpaid",
            "BroPrepaid",
            "BroPostpaid",
            "BroPostpaidShareIt",
            "BroPostpaidMiFi",
            "PostpaidServiceUnit",
            "BroPostpaidServiceUnit"
    };

}
