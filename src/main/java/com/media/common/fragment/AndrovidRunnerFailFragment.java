/*
 * Shows a failure screen whose feedback button passes the app id and name to a
 * FeedbackClickListener. newInstance stores both values as fragment arguments under the keys
 * "appId" and "appName". onCreateView reads them from the saved state when there is one and from
 * the arguments otherwise. onSaveInstanceState copies them from the arguments, so both sources
 * carry the same two keys.
 */
package com.media.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.media.LayoutIds;
import com.media.ViewIds;
import com.media.common.util.Logger;

public class AndrovidRunnerFailFragment extends Fragment {

    /**
     * Use this factory rather than the constructor, because onCreateView and onSaveInstanceState
     * both read the two keys from the arguments it sets.
     */
    public static AndrovidRunnerFailFragment newInstance(String appId, String appName) {
        AndrovidRunnerFailFragment fragment = new AndrovidRunnerFailFragment();
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putString("appId", appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug("AndrovidRunnerFailFragment.onCreateView");
        View view = inflater.inflate(LayoutIds.runner_fail_fragment, container, false);
        // On first creation there is no saved bundle, so the arguments take its place under the
        // same keys.
        if (savedInstanceState == null) {
            savedInstanceState = this.getArguments();
        }

        String appName = savedInstanceState.getString("appName");
        String appId = savedInstanceState.getString("appId");
        ((Button) view.findViewById(ViewIds.sendFeedbackButton)).setOnClickListener(new FeedbackClickListener(this, appId, appName));
        return view;
    }

    /**
     * Keeps the two keys, so a view recreated from saved state reads the same values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("appName", getArguments().getString("appName"));
        outState.putString("appId", getArguments().getString("appId"));
    }
}
