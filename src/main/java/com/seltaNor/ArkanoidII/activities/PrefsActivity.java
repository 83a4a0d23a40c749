/*
 * Shows a settings screen loaded from XML. Each of the three list preferences shows its chosen
 * entry as its summary, and that summary is updated when the value changes. An info entry shows
 * the app name and version. Clicking the store entries opens a store search or the app's store
 * page, and the GDPR entry opens another activity.
 */
package com.seltaNor.ArkanoidII.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.seltaNor.ArkanoidII.R;

@SuppressWarnings("deprecation")
public class PrefsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The XML must be loaded before findPreference, or every lookup below returns null.
		addPreferencesFromResource(R.xml.settings);

		ListPreference altura,velocidad,disparos;
		Preference pt,creditos,mas,ap;


		disparos = (ListPreference) findPreference("disp");
		velocidad =  (ListPreference) findPreference("velocidad");
		altura =  (ListPreference) findPreference("altura");
		creditos = findPreference("GDPR");
		ap = findPreference("ap");
		mas = findPreference("more");
		pt = findPreference("puntuar");

		velocidad.setOnPreferenceChangeListener(this);
		altura.setOnPreferenceChangeListener(this);
		disparos.setOnPreferenceChangeListener(this);

		// Only more, puntuar and GDPR get click handling. The "ap" entry just displays the name
		// and version.
		mas.setOnPreferenceClickListener(this);
		pt.setOnPreferenceClickListener(this);
		creditos.setOnPreferenceClickListener(this);

		//velocidad
		velocidad.setSummary(velocidad.getEntry());

		//altura
		altura.setSummary(altura.getEntry());

		//cantidad disparos
		disparos.setSummary(disparos.getEntry());

		ap.setTitle(getResources().getString(R.string.app_name));
		try {
			// If the package lookup fails, the trace is printed and the summary keeps whatever the
			// XML gave it.
			ap.setSummary(getResources().getString(R.string.app_name_by)+". V. "+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onPreferenceChange (Preference preference, Object newValue) {



		if (preference instanceof ListPreference)
		{
			// The new value is used directly as an index into the entries, so a value of "2" shows
			// the third entry. A non-String value keeps index 1, and a non-numeric string makes
			// Integer.valueOf throw NumberFormatException.
			int seleccion = 1;
			CharSequence[] opciones =  ((ListPreference)preference).getEntries();

			if (newValue instanceof String)
				seleccion = Integer.valueOf((String) newValue);
			if ( preference.getKey().equals("velocidad"))
				preference.setSummary(opciones[seleccion]);
			else if (preference.getKey().equals("altura"))
				preference.setSummary(opciones[seleccion]);
			else if (preference.getKey().equals("disp"))
				preference.setSummary(opciones[seleccion]);

		}

		// Returning true lets the new value be saved.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference){

		// i is set only for the two store entries. GDPR starts its activity separately. Any
		// exception, such as a missing store app, is swallowed, so the click then does nothing.
		Intent i = null;
		try{

			if (preference.getKey().equals("more"))
				i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=samplegames"));

			if (preference.getKey().equals("puntuar"))
				i= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seltaNor.ArkanoidII"));


			if (i != null)
				startActivity(i);
			if (preference.getKey().equals("GDPR"))
				startActivity(new Intent(this, auxActivity.class));

		}
		catch(Exception e) {

		}
		return true;
	}

}
