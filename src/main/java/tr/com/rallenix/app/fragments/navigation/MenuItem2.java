package tr.com.rallenix.app.fragments.navigation;

import tr.com.rallenix.app.R;

/**
 * Menu entry that wraps a MenuItemType and forwards its string and drawable resource ids.
 * MenuAdapter2 reads the label, the normal icon and the active icon from here when drawing a row.
 */
public final class MenuItem2 {
	
	private MenuItemType type;
	
	public MenuItem2(MenuItemType type) {
		this.type = type;
	}
	
	public MenuItemType getType() {
		return type;
	}

	public int getLabelRes() {
		return type.getLabelRes();
	}
	
	public int getIconRes() {
		return type.getIconRes();
	}
	
	public int getActiveIconRes() {
		return type.getActiveIconRes();
	}
	
	/**
	 * Each constant holds three resource ids in order: label string, normal icon and icon shown
	 * while selected.
	 */
	public enum MenuItemType {
		DASHBOARD(R.string.fragment_menu_list_view_item_dashboard_label,
				R.drawable.today_n, R.drawable.today_active),
		TIMELINE(R.string.fragment_menu_list_view_item_timeline_label,
				R.drawable.timeline_n, R.drawable.timeline_active),
		EXERCISES(R.string.fragment_menu_list_view_item_exercises_label, R.drawable.workout_n, R.drawable.workout_active),
		NUTRITION_PROGRAM(R.string.fragment_menu_list_view_item_nutrition_program_label, R.drawable.meal_n, R.drawable.meal_active),
		RAPORTS(R.string.fragment_menu_list_view_item_raports_label, R.drawable.fragment_menu_list_view_item_raports_icon_n, R.drawable.report),
		RALLENIX_ANALYSIS(R.string.fragment_menu_list_view_item_rallenix_analysis_label, R.drawable.fragment_menu_list_view_item_rallenix_analysis_icon_n, R.drawable.analysis),
		/**
		 * The same drawable is given for both states, so this entry's icon looks the same whether
		 * or not it is selected.
		 */
		PROFIL(R.string.fragment_menu_list_view_item_profile, R.drawable.fragment_menu_list_view_item_profil_icon, R.drawable.fragment_menu_list_view_item_profil_icon),
		FACEBOOK(R.string.fragment_menu_list_view_item_facebook, R.drawable.facebook_passive, R.drawable.facebook_active),
		SETTINGS(R.string.fragment_menu_list_view_item_settings_label, R.drawable.fragment_menu_list_view_item_settings_icon_n, R.drawable.settings);
		
		private int labelRes;
		private int iconRes;
		private int activeIconRes;
		
		private MenuItemType(int labelRes, int iconRes, int activeIconRes) {
			this.labelRes = labelRes;
			this.iconRes = iconRes;
			this.activeIconRes = activeIconRes;
		}
		
		public int getLabelRes() {
			return labelRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getActiveIconRes() {
			return activeIconRes;
		}
	}
}
