/*
 * Fragment base class that shows a loading dialog holding a message. The dialog is created on the
 * first call to loading and reused after that. dismissLoading expects loading to have been called
 * first, because the dialog only exists after that.
 */
package com.zaldadex.yb.baise;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaldadex.yb.view.DialogLoading;

public class BaseFragment extends Fragment {

    protected String className = BaseFragment.class.getSimpleName();
    protected BaseActivity context;
    private DialogLoading loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 加载的方法
     */
    public void loading(String loadmassage) {
        // Each fragment instance keeps one dialog, and later calls only show it again with the new
        // message.
        if (loading == null) {
            loading = new DialogLoading(getActivity());
            loading.show(loadmassage);
        }else
        loading.show(loadmassage);
    }

    public void dismissLoading() {

        loading.dismiss();
    }



}
