/*
 * Shows ten newly constructed CampaignItem objects through CampaignAdapter. onCreateView inflates
 * the layout and binds the list view, keeping the unbinder. onViewCreated builds the list and
 * adapter, and onDestroyView releases the binding. The items are created locally each time the
 * view is created, so nothing is fetched.
 */
package dev.brasano.sub4subpro.myaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.CampaignInfo;
import unnamed.CampaignItem;

public class ChannelCampaignFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CampaignAdapter adapter;
    private Unbinder unbinder;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_campaign, container, false);
        // Kept so onDestroyView can clear the bound field once the view goes away.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        List<CampaignInfo> campaignInfos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            campaignInfos.add(new CampaignItem());
        }
        adapter = new CampaignAdapter(campaignInfos, getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder throws if called twice, so this relies on one bind for each created view.
        unbinder.unbind();
    }
}
