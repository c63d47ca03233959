// Stand-in for the store's billing; answers unpaid.
package standin;

import java.util.ArrayList;
import java.util.List;

import co.bradevo.hiddenrpg.MainActivity;

/**
 * Stand-in for the store's billing: every purchase answers unpaid. Only a test's own call to
 * payForNextPurchase makes the next one paid. It records the packs asked for.
 */
public class BillingStandIn implements MainActivity.Billing {
    public final List<String> asked = new ArrayList<>();
    private boolean payNext = false;

    public void payForNextPurchase() {
        payNext = true;
    }

    @Override
    public boolean buy(String sku) {
        asked.add(sku);
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    @Override
    public String[] unconsumed() {
        return new String[0];
    }
}
