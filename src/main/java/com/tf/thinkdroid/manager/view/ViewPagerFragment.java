package com.tf.thinkdroid.manager.view;

import android.app.Fragment;

/**
 * Fragment holding a TFViewPager whose adapter can be cleared.
 */
public class ViewPagerFragment extends Fragment {
    protected TFViewPager pager;

    /**
     * Setting a null adapter detaches the pages; does nothing before the pager is set.
     */
    public final void clearAdapter(){
        if(pager!=null)
            pager.setAdapter(null);
    }

}
