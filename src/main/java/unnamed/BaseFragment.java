package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Both getters return null while the fragment is not attached.
     */
    public Context getHostContext() {
        return getContext();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Called by the main screen each time this fragment's tab is shown.
     */
    public void onResumeLoad() {
    }
}
