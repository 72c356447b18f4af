/*
 * Wraps one MenuItem constant for the menu adapter, forwarding its label string id and icon
 * drawable id. Each enum constant fixes its pair of resource ids where it is declared, so adding a
 * menu entry means adding a constant here.
 */
package module.drawermenu;

import tr.com.rallenix.app.R;

public class SlidingMenuListViewItem {

    /**
     * Never checked for null: getLabelRes and getIconRes dereference it, so a null passed to the
     * constructor or setter throws on first use.
     */
    private MenuItem menuItem;

    public SlidingMenuListViewItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public int getLabelRes() {
        return menuItem.getLabelRes();
    }

    public int getIconRes() {
        return menuItem.getIconRes();
    }

    /**
     * Each constant pairs a string resource for the row label with a drawable resource for the row
     * icon; the pair is set once when the enum loads and has no setter.
     */
    public enum MenuItem {
        TIME_LINE(R.string.fragment_menu_list_view_item_timeline_label,
                R.drawable.fragment_menu_list_view_item_timeline_icon_n),
        EXERCISES(R.string.fragment_menu_list_view_item_exercises_label,
                R.drawable.fragment_menu_list_view_item_exercises_icon_n),
        NUTRITION_PROGRAM(R.string.fragment_menu_list_view_item_nutrition_program_label,
                R.drawable.fragment_menu_list_view_item_nutrition_program_icon_n),
        RAPORTS(R.string.fragment_menu_list_view_item_raports_label,
                R.drawable.fragment_menu_list_view_item_raports_icon_n),
        RALLENIX_ANALYSIS(R.string.fragment_menu_list_view_item_rallenix_analysis_label,
                R.drawable.fragment_menu_list_view_item_rallenix_analysis_icon_n),
        PROFIL(R.string.fragment_menu_list_view_item_profile,
                R.drawable.fragment_menu_list_view_item_profil_icon),
        SETTINGS(R.string.fragment_menu_list_view_item_settings_label,
                R.drawable.fragment_menu_list_view_item_settings_icon_n);

        private int labelRes;
        private int iconRes;

        MenuItem(int labelRes, int iconRes) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
