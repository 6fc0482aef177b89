/*
 * Shows the theme grid and a text field. Each tap on a theme saves its 1-based number through
 * ThemePrefs, shows a toast and toggles the soft keyboard. Each tap also builds and loads a new
 * interstitial ad whose listener shows the ad once it has loaded.
 */
package com.utility.flash.swift.emoji.stickers;

import android.app.Service;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ThemePickerFragment extends Fragment implements AdapterView.OnItemClickListener  {

    private ThemeAdapter adapter;
    private GridView gridView;
    private EditText editText;

    ThemePrefs themeStore;

    com.google.android.gms.ads.InterstitialAd interstitial;

    /**
     * Called from the ad listener; the isLoaded check means show runs only on an ad that has
     * finished loading.
     */
    private void showAdIfReady(){

        if (interstitial.isLoaded())
            interstitial.show();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.sticker_picker_lay, container, false);

        themeStore = ThemePrefs.getInstance(getActivity().getApplicationContext());

		adapter = new ThemeAdapter(getActivity().getApplicationContext());
        gridView = rootView.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

        editText = rootView.findViewById(R.id.editText);
        // Plain text input makes the system open a standard text keyboard when the field is
        // focused.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The field is replaced on every tap. showAdIfReady reads the field, so a listener firing
        // after a later tap checks the newer ad.
        interstitial = new com.google.android.gms.ads.InterstitialAd(getActivity().getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAdIfReady();
            }
        });


        // Grid position 0 is stored as theme 1.
        themeStore.setThemeId(position+1);

        Toast.makeText(getActivity().getApplicationContext(), "Theme" + (position+1) + "Selected..", Toast.LENGTH_SHORT).show();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is showing and shows it otherwise.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
