/*
 * Lists the stored servers, filters them as the user types, and acts on a tapped row. A tap either
 * shows a blocking message or records the choice and opens a connect screen. The full list is read
 * from UserDefaults in onCreate and again on each non-empty search, and the adapter is handed
 * either the matches or that full list. After a selection is saved, and on every back path, the
 * next screen is PremiumConnectActivity when the stored tier value is 3 and FreeConnectActivity
 * otherwise. This activity then finishes.
 */
package app.noon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.noon.adapter.LocationAdapter;
import app.noon.model.Server;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityLocationBinding;
import app.utils.UserDefaults;

import java.util.ArrayList;

public class LocationActivity extends AppCompatActivity implements LocationAdapter.ItemClickListener {

    private ActivityLocationBinding binding;
    private LocationAdapter adapter;

    /**
     * Holds the full, unfiltered list, so indexOf in onItemClick finds a row's place in storage
     * order, not in the filtered view.
     */
    private ArrayList<Server> serverList = new ArrayList<>();

    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocationBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        binding.rvLocation.setLayoutManager(new LinearLayoutManager(this));
        serverList = new UserDefaults(getApplicationContext()).getServerList();

        adapter = new LocationAdapter(this, serverList);
        adapter.setClickListener(this);
        binding.rvLocation.setAdapter(adapter);


        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // updateList runs only when the hash of the field's current text equals the hash
                // of the Editable passed to this callback.
                if (binding.etSearch.getText().hashCode() == s.hashCode() ) {
                    updateList(binding.etSearch.getText().toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Matching ignores case and looks for a substring of getDisplayString. For example, typing
     * "Ber" becomes "ber" and keeps a server whose display string contains "Berlin".
     */
    private void updateList(String search) {
        search = search.toLowerCase();
        ArrayList<Server> tempList;
        if (!search.isEmpty()) {
            tempList = new ArrayList<>();
            // The list is read again from storage before each non-empty filter, so the matches
            // reflect the latest saved server list.
            serverList = new UserDefaults(getApplicationContext()).getServerList();
            for (int i = 0; i < serverList.size(); i++) {
                Server currentServer = serverList.get(i);
                if (currentServer.getDisplayString().toLowerCase().contains(search)) {
                    tempList.add(currentServer);
                }
            }
            adapter.addData(tempList);
        } else {
            // An empty search does not re-read storage; it shows whichever full list the last read
            // left in serverList.
            adapter.addData(serverList);
        }
    }

    @Override
    public void onItemClick(View view, int position, Server server) {
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            // A stored user value of 1 combined with a server value of 3 stops here: a message is
            // shown and nothing is saved or opened.
            if (userDefaults.getIsFreeOrTrialOrPremium() == 1 && server.getIsFreeOrTrialOrPremium() == 3) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With both cancel paths turned off, the OK button is the only way to close the
                // dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.incomplete_dialog_layout);
                TextView textView = dialog.findViewById(R.id.tv_message_dialog);
                textView.setText("It is a premium server. please upgrade to premium...");
                AppCompatButton dialogButton = dialog.findViewById(R.id.ok_btn);
                dialogButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } else {
                // All selections go into one UserDefaults instance and are persisted by save()
                // before the next screen starts.
                // The row's position is in the shown (maybe filtered) list; the stored one is in the full list.
                userDefaults.setSelectedServerPosition(serverList.indexOf(server));
                // The server's own list place number is stored alongside the index in serverList.
                userDefaults.setServerListPosition(server.getListPlaceNumber());
                userDefaults.setRoutePrefix(server.getDisplayString());
                userDefaults.save();

                Intent intent;
                // A fresh UserDefaults is read after save(), so the branch sees the value as
                // stored.
                if (new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3) {
                    intent = new Intent(this, PremiumConnectActivity.class);
                } else {
                    intent = new Intent(this, FreeConnectActivity.class);
                }
                startActivity(intent);
                // Finishing means back from the connect screen does not return to this list.
                finish();
            }
        }
        catch (Exception e) {
            // A failure in the dialog or the save path is printed and swallowed, and this screen
            // stays open.
            e.printStackTrace();
        }
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        // goToMainPage already starts the next screen and finishes, and super.onBackPressed then
        // runs the default back handling as well.
        goToMainPage();
        super.onBackPressed();
    }

    private void goToMainPage() {
        Intent intent;
        if (new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

}
