/*
 * Fragment base that logs its view lifecycle and owns a single progress dialog, built on first use
 * with the host context. hideProgress dismisses only while the host activity exists and is neither
 * finishing nor destroyed. onDestroyView dismisses any showing dialog before the view is torn
 * down.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dev.brasano.sub4subpro.R;

public class LoadingFragment extends BaseFragment {
    protected String logTag = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventLogger.logEvent(logTag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventLogger.logEvent(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    public void showProgress(String message, boolean cancelable) {
        // The message and cancelable flag are set only when the dialog is first built; later calls
        // reuse it and just show it if hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getHostContext(),
                    R.style.AppTheme_CustomDialog);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
        }

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if(getHostActivity()!=null &&
                !getHostActivity().isDestroyed() && !getHostActivity().isFinishing()){
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        EventLogger.logEvent(logTag, "onDestroyView");
        // No host check here, so a dialog still showing does not stay up after the fragment's view
        // is gone.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroyView();
    }
}
