/*
 * Shows a setup screen with two buttons. One opens the system input-method settings, where the
 * keyboard can be enabled; the other opens the system picker for choosing the active keyboard.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

public class KeyboardSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyboard_setup_lay, container, false);

        Button enable = view.findViewById(R.id.enableButt);

        enable.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts once per touch sequence at ACTION_DOWN, so a press later dragged off the
                // button still opens the settings.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Returning false leaves the event unconsumed, so the button still receives the
                // rest of the touch sequence.
                return false;
            }
        });

        Button select = view.findViewById(R.id.selectButt);

        select.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imeManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    // The toast appears only when the system returns no InputMethodManager.
                    // Otherwise the picker opens whether or not this keyboard is enabled.
                    if (imeManager != null) {
                        imeManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Kindly Enable First to switch Keyboard..!", Toast.LENGTH_LONG).show();
                    }

                }
                return false;
            }
        });

        return view;
    }
}
