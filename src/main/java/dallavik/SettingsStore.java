/*
 * A preference store named "dallavik" that needs ClipLibrary.appContext set first; it stores
 * whether clip numbers are shown and a last page for each page type, defaulting to false and 1.
 */
package dallavik;

import common.appcompat.PrefStore;

public class SettingsStore extends PrefStore {

		public SettingsStore() {
			super(ClipLibrary.appContext, "dallavik");
		}

		public void setShowClipNumbers(boolean newValue) {
			putBoolean("showclipnumbers", newValue);
		}

		public boolean isShowClipNumbers() {
			return getBoolean("showclipnumbers", false);
		}
		
		public int getLastPage(String pageType) {
			return getInt(pageType + "_lastpage", 1);
		}
		
		public void setLastPage(String pageType, int index) {
			putInt(pageType + "_lastpage", index);
		}

	}
