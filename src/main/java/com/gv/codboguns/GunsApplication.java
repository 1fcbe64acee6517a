/*
 * Keeps an app-wide catalogue of guns, loaded lazily from string-array resources. Each getter
 * calls getGuns first, which fills the catalogue on first use. addGun then files each gun into
 * four structures: the full list, the categories in order of first appearance, a list per category
 * and a map by name. The state lives on the Application object, so every activity sees one shared
 * catalogue.
 */
package com.gv.codboguns;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GunsApplication extends Application {

	List<GunInfo> guns = new ArrayList<GunInfo>();
	List<String> categories = new ArrayList<String>();
	HashMap<String, List<GunInfo>> catGuns = new HashMap<String, List<GunInfo>>();
	HashMap<String, GunInfo> nameGuns = new HashMap<String, GunInfo>();

	public static GunsApplication instance(Context context) {

		Context appContext = context.getApplicationContext();

		if (appContext instanceof Application) {
			// The cast throws ClassCastException if the app's Application class is not
			// GunsApplication.
			return (GunsApplication) appContext;
		}

		return null;
	}

	public List<String> getCategories() {
		getGuns();
		return categories;
	}

	public List<GunInfo> getCategoryGuns(String category) {
		getGuns();
		return catGuns.get(category);
	}

	public GunInfo getGun(String name) {
		getGuns();
		return nameGuns.get(name);
	}

	public List<GunInfo> getGuns() {

		// An empty list means not yet loaded. If the resources yield no guns, the loading runs
		// again on every call.
		if (guns.size() == 0) {

			// categories array from the resources
			String[] categoryNames = getResources().getStringArray(getResources().getIdentifier("categories", "array", getPackageName()));
			for (String category : categoryNames) {

				// guns array named by the category
				String[] gunInfos = getResources().getStringArray(getResources().getIdentifier(category.substring(0, category.indexOf("@")), "array", getPackageName()));
				for (String item : gunInfos) {
					String[] info = item.split("@");
					// An item "n@x@100@30" gives name "n", image and fire "x", reload "x_reload",
					// burstTime "100" and bullets "30". Fewer than four parts throws
					// ArrayIndexOutOfBoundsException.
					addGun(new GunInfo().withCategory(category).withName(info[0]).withImage(info[1]).withFire(info[1]).withReload(info[1] + "_reload").withBurstTime(info[2]).withBullets(info[3]));
				}
			}
		}
		return guns;
	}

	private GunsApplication addGun(GunInfo item) {
		guns.add(item);
		if (!categories.contains(item.getCategory()))
			categories.add(item.getCategory());
		if (!catGuns.containsKey(item.getCategory()))
			catGuns.put(item.getCategory(), new ArrayList<GunInfo>());
		catGuns.get(item.getCategory()).add(item);
		// With a duplicate name, the later gun replaces the earlier one in this map, but both stay
		// in the lists.
		nameGuns.put(item.getName(), item);
		return this;
	}

}
