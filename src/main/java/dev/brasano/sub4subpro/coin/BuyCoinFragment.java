/*
 * Shows the coin packages offered for sale and makes the user accept the terms before the chosen
 * package is passed on. onViewCreated binds the views and builds the list. onActivityCreated and
 * each pull-to-refresh call loadCoins, which empties the list, shows the spinner and fetches the
 * items. Tapping a row opens the terms dialog. Only when the checkbox is ticked and OK is pressed
 * does the listener given to setListener receive the CoinItem.
 */
package dev.brasano.sub4subpro.coin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CoinItem;
import unnamed.CoinItemResponse;
import unnamed.LoadingFragment;

public class BuyCoinFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BuyCoinAdapter adapter;

    /**
     * Must be set before the user confirms a package, because the OK handler calls it directly.
     */
    public OnCoinSelectedListener listener;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The adapter gets its own fresh list, so clear and setItems affect nothing outside it.
        adapter = new BuyCoinAdapter(new ArrayList<CoinItem>(), new BuyCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the tapped position back to its CoinItem in the adapter's current list.
                CoinItem coin = adapter.getItem(position);
                showTermsDialog(getHostActivity(), coin);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadCoins() {
        // The list is cleared before the request, so it stays empty if the call fails; the error
        // text then appears in a long toast.
        adapter.clear();
        swipeRefreshLayout.setRefreshing(true);

        ApiManager.getBuyCoinItems(new ApiCallback<CoinItemResponse>() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getHostContext(), errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(CoinItemResponse response) {
                // Replaces the adapter's list with the response's list object.
                adapter.setItems(response.items);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_coin, container, false);
    }

    public void showTermsDialog(final Context context, final CoinItem coin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated without a parent; the builder makes this view the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_terms, null);
        ((TextView) view.findViewById(R.id.tvContent)).setText(R.string.term_and_condition);
        ((TextView) view.findViewById(R.id.tv_content)).setText(R.string.buy_coin_notice);
        ((TextView) view.findViewById(R.id.tv_agree_term)).setText(R.string.agree_term);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        final CheckBox agreeCheckBox = (CheckBox) view.findViewById(R.id.cbAgree);
        builder.setView(view);
        // The dialog is kept in a final local so that both button handlers can dismiss it.
        final Dialog dialog = builder.create();
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box unticked, OK leaves the dialog open and only shows a hint.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(context, context.getString(R.string.str_pls_check_term), Toast.LENGTH_LONG).show();
                } else {
                    listener.onCoinSelected(coin);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before setupRecyclerView and the refresh listener use them.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void setListener(OnCoinSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs after onViewCreated has bound the views and built the adapter, both
        // of which loadCoins needs.
        loadCoins();
    }

    @Override
    public void onRefresh() {
        loadCoins();
    }

    public interface OnCoinSelectedListener {
        void onCoinSelected(CoinItem coin);
    }
}
