/*
 * Single no-argument callback asking the implementer to refresh its contents.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

public interface RefreshListener {
    void onRefresh();
}
