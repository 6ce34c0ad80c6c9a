/*
 * Shows a three-page swipeable introduction and then sends the user on to a login or main screen.
 * intViews fills mViews with three image pages, and both the pager adapter and the page listener
 * index that same list by position. The close button stays hidden until the third page (index 2)
 * is selected. From then on, tapping that page or the button runs MyClickListener, which chooses
 * the next screen from the stored token and finishes this activity.
 */
package com.belvirex.biz_am.launcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.R;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.router.Router;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity{
    @BindView(R.id.vp_guide)
    ViewPager mViewPager;
    @BindView(R.id.btn_close_guide)
    Button mButton;

    private ArrayList<View> mViews;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intViews();
    }

    private void intViews(){
        // Hidden at start because the pager opens on page 0, and onPageSelected shows the button
        // only for page 2.
        mButton.setVisibility(View.GONE);
        mViews = new ArrayList<>();
        // Each of these layouts must have an ImageView as its root, or the cast throws
        // ClassCastException; they are inflated with no parent and get one only when the adapter
        // adds them.
        ImageView view1 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item1, null);
        ImageView view2 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item2, null);
        ImageView view3 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item3, null);
        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);

        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Serves the prebuilt views directly: the object returned for each position is the view
     * itself, which is why isViewFromObject can compare by identity.
     */
    private class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is detached from the pager but kept in mViews, so instantiateItem can add
            // the same instance again when the user scrolls back.
            container.removeView(mViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three pages in mViews; changing the page count means
            // changing this number too.
            if (position == 2){
                mButton.setVisibility(View.VISIBLE);
                // Each time page 2 is selected, new listener instances replace the ones set
                // before, so only one is active per view.
                mViews.get(2).setOnClickListener(new MyClickListener());
                mButton.setOnClickListener(new MyClickListener());
            }else {
                mButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // A null or empty token counts as signed out and leads to a login screen; when
            // CommonManager's package-name check passes, Router's alternate login screen is used
            // instead of the standard one.
            String token = AccountManager.getToken();
            if (TextUtils.isEmpty(token)) {
                if (CommonManager.isLenovoApp(GuideActivity.this.getPackageName())){
                    Router.toLenovoLoginActivity(GuideActivity.this);
                }else {
                    Router.toLoginActivity(GuideActivity.this);
                }
            } else {
                Router.toNewMainActivity(GuideActivity.this);
            }
            System.gc();
            // Finishing takes the guide off the back stack, so Back from the next screen does not
            // return here.
            finish();
        }
    }
}
