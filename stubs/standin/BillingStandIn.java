// Stand-in for the store's billing; answers unpaid.
package standin;

import java.util.ArrayList;
import java.util.List;

import co.bradevo.hiddenrpg.MainActivity;

/**
 * Stand-in for the store's billing: every purchase answers unpaid. Only a test's own call to
 * payForNextPurchase makes the next one paid. It records the packs asked for, and keeps the packs
 * paid and not yet consumed.
 */
public class BillingStandIn implements MainActivity.Billing {
    public final List<String> asked = new ArrayList<>();
    private final List<String> paidPacks = new ArrayList<>();
    private boolean payNext = false;

    public void payForNextPurchase() {
        payNext = true;
    }

    @Override
    public boolean buy(String sku) {
        asked.add(sku);
        boolean paid = payNext;
        payNext = false;
        if (paid) paidPacks.add(sku);
        return paid;
    }

    @Override
    public String[] unconsumed() {
        return paidPacks.toArray(new String[0]);
    }

    @Override
    public void consume(String sku) {
        paidPacks.remove(sku);
    }
}
