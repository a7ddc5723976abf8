/*
 * Lets the user set how many subscribers or views to buy for one video or channel, shows the coin
 * cost while they type, and submits the campaign to the server. onCreate reads the CampaignItem
 * passed in the intent, fills the header, and wires up the save button and a TextWatcher on the
 * count field. Save opens a confirm dialog. On agree, the count is copied into the item, checked
 * by validateInput and passed to createCampaign. The server's answer either updates the stored
 * coin balance and returns to MainActivity, or, for a duplicate, sends the user back to
 * NewCampaignActivity to pick another source.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.earncoin.MainActivity;

import java.math.BigInteger;

import unnamed.ActivityBase;
import unnamed.AppConfig;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CampaignItem;
import unnamed.CoinResponse;
import unnamed.PrefsHelper;
import unnamed.Utils;

public class CreateCampaignActivity extends ActivityBase {
    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.edValue)
    EditText edValue;

    @BindView(R.id.ivThumb)
    ImageView ivThumb;

    @BindView(R.id.tvSourceName)
    TextView tvSourceName;

    @BindView(R.id.tvSourceId)
    TextView tvSourceId;

    @BindView(R.id.tvInputEstimate)
    TextView tvInputEstimate;

    @BindView(R.id.tvCoinConverted)
    TextView tvCoinConverted;

    @BindView(R.id.coin)
    TextView tvCoin;



    /**
     * Coins charged per requested subscriber or view; it is set in onCreate before any input and
     * multiplied by the count in both the live estimate and validateInput, e.g. 50 × 10 = 500
     * coins.
     */
    double coinRate = 10;

    /**
     * On agree, the typed count is stored in item.total. The campaign is only sent if validateInput
     * returns an empty string.
     */
    private void showConfirmDialog(final CampaignItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_create_campaign, null);
        final Button btnAgree = view.findViewById(R.id.btnAgree);
        final Button btnCancel = view.findViewById(R.id.btnCancel);
        final TextView tvMessage = view.findViewById(R.id.tvContent);
        tvMessage.setText(getString(R.string.confirm_create_campaign));
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                // Input that is not a number of at most eight digits does nothing, so parseInt
                // never runs on it.
                if(Utils.isNumeric(edValue.getText().toString()) && edValue.getText().length() < 9 && Integer.parseInt(edValue.getText().toString()) > 0) {
                    // The trimmed text is parsed and turned back into a string, so leading zeros
                    // drop out: "007" is stored as "7".
                    item.total = ""+Integer.parseInt(edValue.getText().toString().trim());
                    String validateInfo = validateInput(item);
                    if(!TextUtils.isEmpty(validateInfo)) {
                        showToast(validateInfo);
                    } else {
                        hideKeyboard(CreateCampaignActivity.this);
                        createCampaign(item);
                    }
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown when the server answers 301. The only visible button reopens the source picker for the
     * same kind of campaign and closes this screen. Kind "2" maps to a video (VIEW) campaign and
     * any other kind to a channel (SUB) campaign.
     */
    private void showDuplicateDialog(final CampaignItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_create_campaign, null);
        final Button btnAgree = view.findViewById(R.id.btnAgree);
        final Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);

        final TextView tvMessage = view.findViewById(R.id.tvContent);
        String typeCampaign = item.kind.equals("2") ? getString(R.string.Video) : getString(R.string.Channel);
        tvMessage.setText(String.format(getString(R.string.create_duplicate_campaign), typeCampaign));
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                AppConfig.ActionType actionType = item.kind.equals("2") ? AppConfig.ActionType.VIEW : AppConfig.ActionType.SUB;
                Intent intent = new Intent(CreateCampaignActivity.this, NewCampaignActivity.class);
                intent.putExtra("intent_key_camp_type", actionType);
                startActivity(intent);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Returns an empty string when the campaign may be sent, otherwise the message for the failed
     * rule. Each later failure overwrites the earlier message, so not_enough_coin wins over
     * no_internet, which wins over the invalid-number message. The range check reads the estimate
     * label, where the TextWatcher writes invalid_number for counts outside 1 to 1000, so a typed
     * 1500 fails here even though the confirm dialog accepted it.
     */
    public String validateInput(CampaignItem item) {
        String validInfo = tvCoinConverted.getText().toString().equals(getString(R.string.invalid_number))
                          || TextUtils.isEmpty(edValue.getText().toString().trim()) ? getString(R.string.pls_input_valid_number) : "";
        if(!Utils.isNetworkAvailable(this)) {
            validInfo = getString(R.string.no_internet);
        }
        double userPoint = Double.parseDouble(PrefsHelper.getPref("pref_user_point"));

        // With total "50" and coinRate 10 the cost is 500: a stored balance of 499 fails, and 500
        // passes.
        if(Double.parseDouble(item.getTotal()) * coinRate > userPoint) {
            validInfo = getString(R.string.not_enough_coin);
        }
        return validInfo;
    }

    /**
     * Sends the item's kind, total, thumbnail, source name and id plus the stored email; the
     * progress dialog stays up until one of the two callbacks hides it.
     */
    public void createCampaign(final CampaignItem item) {
        final String email = PrefsHelper.getPref("pref_user_email");
        showProgress(getString(R.string.loading), false);
        ApiManager.createCampaign(item.getKind(), item.getTotal(), item.getThumbUrl(), email, item.getSourceName(),
                item.getSourceId(), new ApiCallback<CoinResponse>() {
            @Override public void onError(String error, int errorCode) {
                hideProgress();
                // 301: a campaign for this source already exists
                if(errorCode == 301) {
                   showDuplicateDialog(item);
                } else {
                    showToast(error);
                }
            }

            @Override public void onSuccess(CoinResponse response) {
                hideProgress();
                showToastRes(R.string.create_campaign_success);
                // The stored balance is replaced with the point value from the response rather
                // than reduced locally.
                PrefsHelper.savePref("pref_user_point", response.point);
                Intent intent = new Intent(CreateCampaignActivity.this, MainActivity.class);
                // MainActivity gets the success flag, and this screen finishes so that back does
                // not return to the form.
                intent.putExtra("intent_key_is_success", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_campaign);
        ButterKnife.bind(this);

        // Pans the window instead of resizing it, so the count field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Put there by NewCampaignActivity.openCreateCampaign.
        final CampaignItem item = (CampaignItem) getIntent().getSerializableExtra("intent_key_camp_info");
        // Kind "1" is labelled subscribers; every other kind is labelled views.
        String typeCampaign = item.getKind().equals("1") ? getString(R.string.subscribers) : getString(R.string.views);
        // Subscriber and view campaigns currently share the same rate
        if(item.getKind().equals("1")) {
            coinRate = 10;
        } else {
            coinRate = 10;
        }
        tvInputEstimate.setText(getString(R.string.input_estimate, typeCampaign));
        Picasso.with(this).load(item.getThumbUrl()).into(ivThumb);
        tvSourceName.setText(item.getSourceName());
        tvSourceId.setText("Id : " + item.getSourceId());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showConfirmDialog(item);
            }
        });

        edValue.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The checks are ordered so that parseInt only runs on numeric text of at most eight
            // digits, which always fits in an int. At rate 10, "1000" shows 10000.0 coins, while
            // "0", "1001" or "abc" show the red invalid_number text that validateInput looks for.
            @Override public void afterTextChanged(Editable s) {
                String countText = s.toString().trim();
                if(!Utils.isNumeric(countText) || countText.length() >= 9 || Integer.parseInt(countText) <=0 || Integer.parseInt(countText) >= 1001) {
                    tvCoinConverted.setText(getString(R.string.invalid_number));
                    tvCoinConverted.setTextColor(getResources().getColor(R.color.red_F44336));
                } else {
                    double coinChargeConverted = Integer.parseInt(countText) * coinRate;
                    tvCoinConverted.setText(getString(R.string.coin_converted, coinChargeConverted));
                    tvCoinConverted.setTextColor(getResources().getColor(R.color.black_212121));
                }
            }
        });

        // The balance is read as a whole number here, while validateInput reads the same pref as a
        // double.
        String curPoint = PrefsHelper.getPref("pref_user_point");
        tvCoin.setText(Utils.formatNumber(BigInteger.valueOf(Long.valueOf(curPoint))));
    }
}
