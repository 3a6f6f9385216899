/*
 * Groups ad items with their raw JSON, timeout, preload flag, unit id, ad type, a primary ad and a
 * fallback ad. Instances come only from empty() or AdBundleBuilder.build(). The builder gathers
 * fields through chained with* calls. It can rewrite every held item through applyAdType, which
 * runs each item through applyTtl and drops null results. It can also move one item to the end of
 * its lists with promoteFallbackAd, before build hands the references over.
 */
package ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ad.AdItem;

public class AdBundle<T extends AdItem> {

    @NonNull
    private List<T> items = new ArrayList<>();

    @Nullable
    private JSONObject rawJson;

    private boolean preload;
    @Nullable
    private T primaryAd;

    @Nullable
    private String adType;

    @Nullable
    private T fallbackAd;

    @Nullable
    private String unitId;

    private int timeout;

    @Nullable
    private List<T> primaryItems;

    @Nullable
    private List<T> secondaryItems;


    /**
     * Gives a bundle with no items, a timeout of 30 and an empty-string ad type and unit id, so
     * those two getters return non-null here; the raw JSON and the primary and fallback ads stay
     * null.
     */
    @NonNull
    public static <T extends AdItem> AdBundle<T> empty() {
        AdBundle<T> adBundle = new AdBundle<>();
        adBundle.items = new ArrayList<>();
        adBundle.timeout = 30;
        adBundle.adType = "";
        adBundle.unitId = "";
        return adBundle;
    }

    /**
     * Private, so bundles are created only by empty() and the builder's build().
     */
    private AdBundle() {

    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    @Nullable
    public JSONObject getRawJson() {
        return rawJson;
    }

    public int getTimeout() {
        return timeout;
    }

    @Nullable
    public T getFallbackAd() {
        return fallbackAd;
    }

    public boolean isPreload() {
        return preload;
    }



    @Nullable
    public String getAdType() {
        return adType;
    }

    @Nullable
    public T getPrimaryAd() {
        return primaryAd;
    }

    public static class AdBundleBuilder<T extends AdItem> {


        @Nullable
        private List<T> primaryItems;

        @Nullable
        private List<T> secondaryItems;
        @NonNull
        private List<T> items;

        @Nullable
        private T primaryAd;

        @Nullable
        private JSONObject rawJson;
        private boolean preload;

        @Nullable
        private String adType;

        @Nullable
        private String unitId;

        @Nullable
        private T fallbackAd;

        private int timeout;

        /**
         * Chains to the no-argument constructor so items starts as an empty list before the JSON
         * is stored; the other fields keep their defaults (timeout 0, preload false, nulls).
         */
        public AdBundleBuilder(@NonNull JSONObject jsonObject) {
            this();
            rawJson = jsonObject;
        }
        public AdBundleBuilder() {
            this.items = new ArrayList<>();
        }

        /**
         * Takes the source's list references rather than copies, so filterItems and
         * promoteFallbackAd on this builder also change the source bundle's lists.
         */
        public AdBundleBuilder(@NonNull AdBundle<T> source) {
            this.items          = source.items;
            this.secondaryItems    = source.secondaryItems;
            this.primaryItems  = source.primaryItems;
            this.fallbackAd     = source.fallbackAd;
            this.unitId         = source.unitId;
            this.adType         = source.adType;
            this.timeout        = source.timeout;
            this.rawJson        = source.rawJson;
            this.preload        = source.preload;
            this.primaryAd      = source.primaryAd;
        }

        public AdBundleBuilder(@NonNull List<T> list) {
            this.items = list;
        }

        /**
        * Returns the time-to-live in milliseconds for the given item and ad type:
        * inline ads get 1 hour if the item asks for a long TTL, else 5 minutes;
        * every other ad type gets 1 hour.
        **/
        private int ttlFor(@NonNull T item, @NonNull String adType) {
            switch (adType) {
                case "inline":       return item.usesLongTtl()
                ? 60 * 60 * 1000   // 1 h
                : 5 * 60 * 1000;   // 5 min otherwise
                case "interstitial": return 60 * 60 * 1000;  // 1 h
                case "native":       return 60 * 60 * 1000;  // 1 h
                default:             return 60 * 60 * 1000;  // fallback
            }
        }


        /**
         * Rewrites the passed list in place and returns it. Null entries are skipped, and each
         * other item is replaced by what applyTtl returns; items for which it returns null are
         * dropped. For example, [a, null, b] where b yields null becomes [a'] in the same list
         * object.
         */
        @NonNull
        private List<T> filterItems(List<T> items,
                                           @NonNull String nextAdType) {
            List<T> filtered = new ArrayList<>();

            for (T item : items) {
                if (item == null) continue;

                // Reads the timeout field, so withTimeout must be called before applyAdType for
                // its value to count.
                T kept = (T) item.applyTtl(timeout, ttlFor(item, nextAdType));
                if (kept != null) {
                    filtered.add(kept);
                }
            }

            items.clear();
            items.addAll(filtered);
            return items;
        }

        public AdBundleBuilder<T> withSecondaryItems(List<T> secondaryItems) {
            this.secondaryItems = secondaryItems;
            return this;
        }

        public AdBundleBuilder<T> withPrimaryItems(List<T> primaryItems) {
            this.primaryItems = primaryItems;
            return this;
        }

        public AdBundleBuilder<T> withUnitId(@Nullable String unitId){
            this.unitId = unitId;
            return this;
        }

        public AdBundleBuilder<T> withTimeout(int timeout){
            this.timeout = timeout;
            return this;
        }

        public AdBundleBuilder<T> withPreload(boolean preload){
            this.preload = preload;
            return this;
        }

        public AdBundleBuilder<T> withFallbackAd(@Nullable T fallbackAd){
            this.fallbackAd = fallbackAd;
            return this;
        }

        @NonNull
        public AdBundleBuilder<T> withPrimaryAd(@Nullable T primaryAd){
            this.primaryAd = primaryAd;
            return this;
        }

        public AdBundleBuilder<T> withAdType(@Nullable String adType){
            this.adType = adType;
            return this;
        }

        /**
         * Filters the primary and secondary lists when present and items always, then rewrites the
         * fallback ad the same way; a null result from applyTtl is stored here, so fallbackAd can
         * become null.
         */
        public AdBundleBuilder<T> applyAdType(@NonNull String nextAdType) {
            if (primaryItems != null) {
                primaryItems = filterItems(primaryItems, nextAdType);
            }
            if (secondaryItems != null) {
                secondaryItems = filterItems(secondaryItems, nextAdType);
            }
            items = filterItems(items, nextAdType);

            if (fallbackAd != null) {
                fallbackAd = (T) fallbackAd.applyTtl(timeout, ttlFor(fallbackAd, nextAdType));
            }
            return this;
        }

        /**
         * Moves the item to the end of each list holding it (remove drops the first equal entry,
         * add appends) and makes it the fallback ad even if no list contained it.
         */
        public AdBundleBuilder<T> promoteFallbackAd(@NonNull T adItem) {
            if (items.remove(adItem)) {
                items.add(adItem);
            }
            if (secondaryItems != null && secondaryItems.remove(adItem)) {
                secondaryItems.add(adItem);
            }
            if (primaryItems != null && primaryItems.remove(adItem)) {
                primaryItems.add(adItem);
            }

            this.fallbackAd = adItem;
            return this;
        }

        /**
         * Copies references, not list contents, so using this builder again after build changes
         * the built bundle's lists.
         */
        @NonNull
        public AdBundle<T> build() {
            AdBundle<T> bundle = new AdBundle<>();
            bundle.items = this.items;
            bundle.secondaryItems = this.secondaryItems;
            bundle.primaryItems = this.primaryItems;
            bundle.fallbackAd = this.fallbackAd;
            bundle.unitId = this.unitId;
            bundle.adType = this.adType;
            bundle.timeout = this.timeout;
            bundle.rawJson = this.rawJson;
            bundle.preload = this.preload;
            bundle.primaryAd = this.primaryAd;
            return bundle;
        }
    }

    /**
     * Returns null for a null or empty id; otherwise scans only items in order and returns the
     * first whose getId equals id, ignoring the primary and secondary lists.
     */
    @Nullable
    public AdItem findById(@Nullable String id) {
        if (StringUtils.isEmpty(id)) {
                return null;
        }
        for (T item : items)
            if (id.equals(item.getId())) return item;
        return null;
    }

    @Nullable
    public String getUnitId() {
        return unitId;
    }
}
