/*
 * Inflates the drawer menu and passes a click on any of its seven rows to the host as that row's
 * view id. The host is picked up in onAttach only if it implements DrawerListener and is dropped
 * in onDetach. A click while detached, or under a host without the interface, goes nowhere.
 */
package app.noon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.noon.vpn.R;

/**
 * The menu inside the connect screens' drawer. Each row hands its view id to the hosting activity,
 * which must implement DrawerListener, and the activity decides where the row leads.
 */
public class DrawerFragment extends Fragment {

    /**
     * Every id here must exist in fragment_drawer, or findViewById returns null and onCreateView
     * throws.
     */
    private static final int[] ROWS = {R.id.rl_my_account, R.id.rl_share, R.id.rl_about,
            R.id.rl_privacy_policy, R.id.rl_faq, R.id.rl_report_issue, R.id.rl_rate};

    private DrawerListener drawerListener;

    public interface DrawerListener {
        void onDrawerListener(int id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DrawerListener) {
            drawerListener = (DrawerListener) context;
        }
    }

    @Override
    public void onDetach() {
        drawerListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        for (int row : ROWS) {
            view.findViewById(row).setOnClickListener(v -> {
                // Checked on each click, since the listener is null when the host lacks
                // DrawerListener or after onDetach.
                if (drawerListener != null) {
                    drawerListener.onDrawerListener(v.getId());
                }
            });
        }
        return view;
    }
}
